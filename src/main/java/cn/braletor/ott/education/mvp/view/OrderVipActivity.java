/*
 * Shows one product's packages as a horizontal row of cards and sends the chosen card to the price
 * screen. initData reads the extras: a package list passed as "orderPackageData" is shown at once;
 * otherwise getOrderPriceList fetches it and setOrderPricesData shows it. The same packageList
 * backs both the adapter and clickItem, so a card's position indexes it directly. The page
 * finishes when an OrderSucceedFinishData event with finish set is delivered.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.OrderSelectPackageAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.mvp.contract.RecomFrgContract;
import cn.braletor.ott.education.mvp.interactor.RecomFrgModel;
import cn.braletor.ott.education.mvp.presenter.RecomFrgPresenter;
import cn.braletor.ott.education.widget.OrderHorRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Package choice for one product: the packages come with the caller ("orderPackageData") or are
 * read for "code"; a card opens its prices.
 */
public class OrderVipActivity extends BaseActivity<RecomFrgContract.Presenter> implements RecomFrgContract.View, OverAllClickListener {

    private TextView tvTitle;
    private OrderHorRecyclerView recyclerViewPackage;
    /**
     * Both come from the extras and are forwarded to the price screen; they stay null when there
     * are no extras.
     */
    private String code, lastPage;
    /**
     * Either passed in or from the price reply; showPackages and clickItem both read it.
     */
    private List<OrderPricesData.PackagePriceListBean> packageList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_vip;
    }

    @Override
    protected void initPresenter() {
        presenter = new RecomFrgPresenter(this, new RecomFrgModel());
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        recyclerViewPackage = findViewById(R.id.recyclerView_package);
        recyclerViewPackage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void initListener() {

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            code = bundle.getString("code");
            lastPage = bundle.getString("lastPage");
            // A missing or empty name keeps the title from the layout.
            if (!TextUtils.isEmpty(bundle.getString("name"))) {
                tvTitle.setText(bundle.getString("name"));
            }
            // An unchecked cast; a missing key gives null, which leads to the request branch
            // below.
            packageList = (List<OrderPricesData.PackagePriceListBean>) bundle.getSerializable("orderPackageData");
        }
        if (packageList != null) {
            showPackages();
        } else {
            showLoading();
            // code may be null here if the extras lacked it.
            presenter.getOrderPriceList(code, AppConstant.userCode, AppConstant.memberCode);
        }
    }

    private void showPackages() {
        // A new adapter is built on each call, wired back to this activity's clickItem.
        OrderSelectPackageAdapter adapter = new OrderSelectPackageAdapter(packageList);
        adapter.setmOverAllClickListener(this);
        recyclerViewPackage.setAdapter(adapter);
        recyclerViewPackage.focusFirstAfterLayout();
    }

    @Override
    public void setOrderPricesData(OrderPricesData data) {
        hideLoading();
        // Replaces any earlier list, so later clicks index the fetched packages.
        packageList = data.getPackagePriceList();
        showPackages();
    }

    /**
     * Not asked for on this screen.
     */
    @Override
    public void setRecommendData(List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList) {
    }

    @Override
    public void onError(ApiException e) {
        // The error's own name is passed as the request name for the popup.
        showErrorPop(e.getErrorName(), e.getErrorCode());
    }

    @Override
    public void clickItem(String prodName, String prodDes, int position) {
        Bundle bundle = new Bundle();
        // The package at the clicked position goes to the price screen together with the product
        // code and lastPage.
        bundle.putSerializable("orderPriceData", packageList.get(position));
        bundle.putString("productCode", code);
        bundle.putString("lastPage", lastPage);
        doAction("OPEN_ORDER_PRICE", bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivity(OrderSucceedFinishData orderFinishData) {
        // An event with finish false leaves the page open.
        if (orderFinishData.isFinish()) {
            finish();
        }
    }
}
