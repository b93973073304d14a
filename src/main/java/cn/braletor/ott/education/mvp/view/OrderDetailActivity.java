/*
 * Shows the details of one order. initData reads the order code from the launching intent's
 * extras, shows the loading indicator and asks the presenter for the details. The presenter
 * answers through setOrderDetail or onError, and each hides the indicator first. setOrderDetail
 * reveals the two detail sections and fills the labels, dividing each fee field by 100 to show it
 * as an amount. onDestroy drops the root background and clears Glide's memory cache.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.OrderDetailContract;
import cn.braletor.ott.education.mvp.interactor.OrderDetailModel;
import cn.braletor.ott.education.mvp.presenter.OrderDetailPresenter;
import cn.braletor.ott.education.utils.GlideApp;

public class OrderDetailActivity extends BaseActivity<OrderDetailContract.Presenter> implements OrderDetailContract.View {

    private TextView tvTitle;
    private TextView totalPrice;
    private TextView payNumber;
    private TextView payTime;
    private TextView payPrice;
    private TextView zkjPrice; //折扣价
    private TextView creatTime;
    private TextView yhPrice; //优惠价
    private LinearLayout rlDes;
    private LinearLayout detailDes;
    private RelativeLayout root;
    private TextView noDataBg;
    private TextView payWay;
    /**
     * Set only from the "code" extra. It stays null when the intent has no extras, and that null
     * is then sent to the presenter.
     */
    private String orderCode;

    @Override
    protected void initPresenter() {
        presenter = new OrderDetailPresenter(this, new OrderDetailModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        root = findViewById(R.id.root);
        noDataBg = findViewById(R.id.no_data_bg);
        rlDes = findViewById(R.id.ll_one);
        detailDes = findViewById(R.id.ll_two);
        tvTitle = findViewById(R.id.tv_title);
        totalPrice = findViewById(R.id.total_price);
        zkjPrice = findViewById(R.id.zkj_price);
        yhPrice = findViewById(R.id.yh_price);
        payPrice = findViewById(R.id.pay_price);
        payNumber = findViewById(R.id.pay_number);
        payTime = findViewById(R.id.pay_time);
        creatTime = findViewById(R.id.creat_time);
        payWay = findViewById(R.id.pay_way);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Falls back to an empty string when the bundle exists but has no "code" key.
            orderCode = bundle.getString("code", "");
        }
        showLoading();
        // The loading indicator is shown before the request so that it covers the call, and both
        // presenter callbacks hide it again.
        presenter.goOrderDetail(orderCode, 1);
    }

    @Override
    public void setOrderDetail(OrderDetailData orderDetailData) {
        hideLoading();
        // Both detail sections are made visible only here, once data has arrived.
        rlDes.setVisibility(View.VISIBLE);
        detailDes.setVisibility(View.VISIBLE);
        // Fees are divided by 100d and concatenated as a double. A coupon of 250 shows "- ¥ 2.5",
        // and 200 shows "- ¥ 2.0".
        yhPrice.setText("- ¥ " + orderDetailData.getCouponDenomination() / 100d);
        // OR-ing the strike-through flag keeps the existing paint flags and draws a line through
        // the original price.
        totalPrice.setPaintFlags(totalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        totalPrice.setText("¥ " + orderDetailData.getOriginalFee() / 100d);
        zkjPrice.setText("¥ " + orderDetailData.getDiscountFee() / 100d); //折扣价
        tvTitle.setText(orderDetailData.getAssetName());
        payPrice.setText("" + orderDetailData.getPayFee() / 100d);//折扣价后的价格
        // String concatenation turns a null orderCode into the text "null".
        payNumber.setText("" + orderCode);
        creatTime.setText("" + orderDetailData.getCreateTime());
        payTime.setText("" + orderDetailData.getPayTime());
        if (orderDetailData.getPayType() == 1) {
            if (orderDetailData.getPolicyType() == 0) {
            } else if (orderDetailData.getPolicyType() == 1) {
            } else if (orderDetailData.getPolicyType() == 2) {
            } else if (orderDetailData.getPolicyType() == 3) {
            } else if (orderDetailData.getPolicyType() == 4) {
            }
        } else if (orderDetailData.getPayType() == 2) {
        } else if (orderDetailData.getPayType() == 5) {
        } else if (orderDetailData.getPayType() == 6) {
        } else if (orderDetailData.getPayType() == 7) {
        } else if (orderDetailData.getPayType() == 8) {
        } else if (orderDetailData.getPayType() == 9) {
        } else if (orderDetailData.getPayType() == 15) {
        } else {
        }
        // The payment label is taken from getPayTypeStr whatever the pay type value is.
        payWay.setText(orderDetailData.getPayTypeStr());
    }

    @Override
    public void onError(ApiException apiException) {
        hideLoading();
        // The error pop-up is keyed by the order-detail request constant together with the API
        // error code.
        showErrorPop(AppConstant.REQUEST_ORDER_DETAIL, apiException.getErrorCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(root != null){
            // Clearing the background and nulling the field releases this activity's reference to
            // the root view and its drawable.
            root.setBackground(null);
            root = null;
        }
        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }
}
