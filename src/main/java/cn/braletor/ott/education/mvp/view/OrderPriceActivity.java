/*
 * Shows the priced options of one package, received through the launching intent, as a horizontal
 * list, and turns a choice into an order. Focusing an item shows its name and description in a
 * text color picked from four colors by position. Clicking an item either places a free order
 * right away through the presenter or opens the order-code screen with the package details. After
 * a free order succeeds, an OrderSucceedFinishData event is posted on EventBus, and every screen
 * subscribed to it, this one included, closes. An H5 page opens if the result carries a URL.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.OrderSelectPriceAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.listener.OverAllFocusedListener;
import cn.braletor.ott.education.mvp.contract.OrderPriceContract;
import cn.braletor.ott.education.mvp.interactor.OrderPriceModel;
import cn.braletor.ott.education.mvp.presenter.OrderPricePresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.OrderHorRecyclerView;

import com.hjq.toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPriceActivity extends BaseActivity<OrderPriceContract.Presenter> implements OrderPriceContract.View, OverAllFocusedListener, OverAllClickListener {

    private String TAG = OrderPriceActivity.class.getSimpleName();

    private OrderHorRecyclerView recyclerViewPrice;
    private TextView tvDes, tvType;
    private ImageView ivBackground, ivProspect;
    private String backgroundImageUrl, prospectImageUrl;
    /**
     * Package code taken from the serialized price data; it is the value reported on click and
     * sent to createActivityOrder.
     */
    private String productCode;
    private String productName;
    /**
     * Raw "productCode" intent extra; it is only forwarded unchanged to the next screen, where it
     * goes back under the same key.
     */
    private String productCodes;
    private String seriesCode;
    /**
     * Overwritten on every click with the clicked price's policy type, then forwarded to the
     * order-code screen.
     */
    private int policyType;
    private String lastPage;
    /**
     * Same list instance handed to the adapter, so an adapter position can index it directly in
     * clickItem.
     */
    private List<OrderPricesData.PackagePriceListBean.PricingListBean> pricingList;

    @Override
    protected void initView() {
        ivBackground = findViewById(R.id.iv_background);
        ivProspect = findViewById(R.id.iv_prospect);
        recyclerViewPrice = findViewById(R.id.recyclerView_price);
        tvDes = findViewById(R.id.tv_des);
        tvType = findViewById(R.id.tv_type);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_KTVIP_VIP_DGB", "");
        Bundle bundle = getIntent().getExtras();
        // With no extras or no "orderPriceData", every field stays null and the images fall back
        // to the placeholder and error drawables.
        if (bundle != null) {
            productCodes = bundle.getString("productCode");
            lastPage = bundle.getString("lastPage");
            seriesCode = bundle.getString("seriesCode");
            OrderPricesData.PackagePriceListBean orderPriceData = (OrderPricesData.PackagePriceListBean) bundle.getSerializable("orderPriceData");
            if (orderPriceData != null) {
                productName = orderPriceData.getPackageName();
                productCode = orderPriceData.getPackageCode();
                pricingList = orderPriceData.getPricingList();
                backgroundImageUrl = orderPriceData.getBackgroundImage();
                prospectImageUrl = orderPriceData.getProspectImage();
            }
        }

        GlideApp.with(this).load(backgroundImageUrl).placeholder(R.drawable.order_all_over_bg).error(R.drawable.order_all_over_bg).into(ivBackground);
        GlideApp.with(this).load(prospectImageUrl).placeholder(R.drawable.order_title_image).error(R.drawable.order_title_image).into(ivProspect);
        // This activity is both listener types, so focus and click events from list items come
        // back to focusedItem and clickItem.
        OrderSelectPriceAdapter orderSelectPriceAdapter = new OrderSelectPriceAdapter(this, pricingList);
        orderSelectPriceAdapter.setmOverAllFocusedListener(this);
        orderSelectPriceAdapter.setmOverAllClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPrice.setLayoutManager(linearLayoutManager);
        recyclerViewPrice.setItemAnimator(null);
        recyclerViewPrice.setAdapter(orderSelectPriceAdapter);
    }

    @Override
    protected void initPresenter() {
        presenter = new OrderPricePresenter(this, new OrderPriceModel());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_price;
    }

    @Override
    public void setActivityOrderResult(OrderResultData orderResultData, String orderCode) {
        AppConstant.isOrderFlag = true;
        AppConstant.isOrderFlagTwo = true;
        hideLoading();
        ToastUtils.show("订购成功");
        ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", orderCode, "M===" + AppConstant.orderWay, -1, 1);

        OrderSucceedFinishData orderFinishData = new OrderSucceedFinishData();
        orderFinishData.setFinish(true);
        EventBus.getDefault().post(orderFinishData);

        // With no URL, the activity just closes after the toast and the event.
        if (!TextUtils.isEmpty(orderResultData.getUrl())) {
            Bundle bundle = new Bundle();
            bundle.putString("code", orderResultData.getUrl() + "?orderCode=" + orderCode + "&from=edutv");
            doAction("OPEN_H5", bundle);
        }

        finish();
    }

    @Override
    public void onError(ApiException e) {
        String tag = e.getErrorName();
        if (AppConstant.ORDER_REQUEST_CREATE_ACTIVITY_ORDER.equals(tag)) {
            hideLoading();
            if ("E0000012".equals(e.getErrorCode())) {
                ToastUtils.show("您已领过此会员，还可以免费领取其他年级会员哦~");
            } else if ("E0000013".equals(e.getErrorCode())) {
                ToastUtils.show("您已领取会员达上限");
            } else {
                ToastUtils.show("订购失败,请重试");
            }
        }
    }

    @Override
    public void focusedItem(int p, String prodName, String prodDes, int position) {
        tvDes.setText(prodDes);
        tvType.setText(prodName);

        switch (position % 4) {
            case 3:
                tvType.setTextColor(getResources().getColor(R.color.color40));
                break;
            case 2:
                tvType.setTextColor(getResources().getColor(R.color.color39));
                break;
            case 1:
                tvType.setTextColor(getResources().getColor(R.color.color38));
                break;
            case 0:
                tvType.setTextColor(getResources().getColor(R.color.color37));
                break;
        }

    }

    @Override
    public void clickItem(String prodName, String prodDes, int position) {
        // position indexes pricingList directly, so it must be a valid index in the same list the adapter
        // was given.
        OrderPricesData.PackagePriceListBean.PricingListBean bean = pricingList.get(position);
        ReportUtil.getInstance().Click("EDU_KTVIP_VIP_DGB", bean.getVendorPolicyCode(), productCode, -1, -1);
        policyType = bean.getPolicyType();
        // A discount price of exactly 0 takes the direct order path with a loading indicator. Any
        // other value opens the order-code screen, passing this screen's name as lastPage and the
        // clicked price bean.
        if (bean.getDiscountPrice() == 0) {
            showLoading();
            presenter.createActivityOrder(productCode, bean.getPricingCode(), seriesCode);
        } else {
            Bundle b = new Bundle();
            b.putString("lastPage", "EDU_KTVIP_VIP_DGB");
            b.putString("productName", productName);
            // The package code is passed under "code", while the intent's productCodes goes under
            // "productCode".
            b.putString("code", productCode);
            b.putString("productCode", productCodes);
            b.putString("seriesCode", seriesCode);
            b.putString("backgroundImageUrl", backgroundImageUrl);
            b.putString("prospectImageUrl", prospectImageUrl);
            b.putSerializable("orderCodeData", bean);
            b.putInt("policyType", policyType);
            doAction("OPEN_ORDER_CODE", b);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivity(OrderSucceedFinishData orderFinishData) {
        if (orderFinishData.isFinish()) {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are examined. Back closes the screen, and reports the previous page
        // only if one was passed in. Returning true consumes the event, while every other key
        // falls through to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    if (!TextUtils.isEmpty(lastPage)) {
                        ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
                    }
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
