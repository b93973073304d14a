/*
 * Requests the member's order list once and adds one inflated text line per entry, showing the
 * asset name and its expiry date. An empty or missing list shows the no-data text instead.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.MyOrderBean;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.MyOderContract;
import cn.braletor.ott.education.mvp.interactor.MyOrderModel;
import cn.braletor.ott.education.mvp.presenter.MyOrderPresenter;
import cn.braletor.ott.education.utils.YkDateUtils;

/**
 * "My order" (from the settings page): one line per thing the member holds, with its expiry.
 */
public class MyOrderActivity extends BaseActivity<MyOderContract.Presenter> implements MyOderContract.View {

    private LinearLayout llOrders;
    private TextView tvNoData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initPresenter() {
        presenter = new MyOrderPresenter(this, new MyOrderModel());
    }

    @Override
    protected void initView() {
        llOrders = findViewById(R.id.ll_orders);
        tvNoData = findViewById(R.id.tv_no_data);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        showLoading();
        presenter.getOrder();
    }

    @Override
    public void setOrder(MyOrderBean bean) {
        hideLoading();
        // Loading is hidden before the check, so it ends whether or not there is data.
        if (bean.getOrderList() == null || bean.getOrderList().isEmpty()) {
            tvNoData.setVisibility(View.VISIBLE);
            return;
        }
        for (MyOrderBean.OrderInfo info : bean.getOrderList()) {
            // Each line is inflated against llOrders but added by hand, so lines stack in list
            // order.
            TextView line = (TextView) LayoutInflater.from(this).inflate(R.layout.item_setting_user_order, llOrders, false);
            // The expiry is reformatted from yyyy-MM-dd HH:mm:ss to a yyyy年MM月dd日 date, as on the
            // member centre page.
            line.setText(info.getAssetName() + "  有效期至 "
                    + YkDateUtils.timeStrToTimeStr(info.getExpireTime(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
            llOrders.addView(line);
        }
    }

    @Override
    public void onError(ApiException e) {
        // The error name and code go to the shared error popup.
        showErrorPop(e.getErrorName(), e.getErrorCode());
    }
}
