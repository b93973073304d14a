/*
 * Shows every package as horizontal cards, with the member's paid orders listed above them, and
 * sends a chosen card to the price screen. initData shows loading and fires two requests.
 * setOrderPriceList hides loading and fills the cards. setUserAllOrder formats the expiry dates
 * and shows the order list only when it has entries. Only a failed price request produces a popup.
 * The page finishes on an OrderSucceedFinishData event with finish set.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.OrderSelectPackageAdapter;
import cn.braletor.ott.education.adapter.SettingUserOrderAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.mvp.contract.PPTVOrderVipContract;
import cn.braletor.ott.education.mvp.interactor.PPTVOrderVipModel;
import cn.braletor.ott.education.mvp.presenter.PPTVOrderVipPresenter;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.widget.OrderHorRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All orders ("OPEN_ORDER_ALL"): the member's current VIP lines above all package cards; a card
 * opens its prices.
 */
public class PPTVOrderVipActivity extends BaseActivity<PPTVOrderVipContract.Presenter> implements PPTVOrderVipContract.View, OverAllClickListener {

    private OrderHorRecyclerView recyclerViewPackage;
    private RecyclerView recyclerViewOrder;
    /**
     * Set by setOrderPriceList; clickItem indexes it by card position.
     */
    private List<OrderPricesData.PackagePriceListBean> packageList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pptv_order_vip;
    }

    @Override
    protected void initPresenter() {
        presenter = new PPTVOrderVipPresenter(this, new PPTVOrderVipModel());
    }

    @Override
    protected void initView() {
        recyclerViewPackage = findViewById(R.id.recyclerView_package);
        recyclerViewPackage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewOrder = findViewById(R.id.recyclerView_order);
        recyclerViewOrder.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Only setOrderPriceList hides the loading view; the orders reply does not.
        showLoading();
        presenter.getOrderPriceList();
        // paid orders (1), first page of 10
        presenter.getUserAllOrder(1, 10, 1);
    }

    @Override
    public void setOrderPriceList(OrderPricesData data) {
        hideLoading();
        packageList = data.getPackagePriceList();
        OrderSelectPackageAdapter adapter = new OrderSelectPackageAdapter(packageList);
        adapter.setmOverAllClickListener(this);
        recyclerViewPackage.setAdapter(adapter);
        recyclerViewPackage.focusFirstAfterLayout();
    }

    @Override
    public void setUserAllOrder(UserOrdersData data) {
        List<UserOrdersData.OrderListBean> orders = data.getOrderList();
        if (orders == null || orders.isEmpty()) {
            // A null or empty reply returns before the list is made visible, so it keeps its
            // layout state.
            return;
        }
        for (UserOrdersData.OrderListBean order : orders) {
            // Turns a "yyyy-MM-dd HH:mm:ss" value into "yyyy年MM月dd日", dropping the time.
            order.setExpireTimeToShow(YkDateUtils.timeStrToTimeStr(order.getExpireTime(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
        }
        recyclerViewOrder.setAdapter(new SettingUserOrderAdapter(orders));
        // Shown only once an adapter with at least one order is set.
        recyclerViewOrder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(ApiException e) {
        // without the VIP lines the packages still show
        if (AppConstant.ORDER_REQUEST_ALL_PRICE.equals(e.getErrorName())) {
            showErrorPop(e.getErrorName(), e.getErrorCode());
        }
    }

    @Override
    public void clickItem(String prodName, String prodDes, int position) {
        Bundle bundle = new Bundle();
        // Unlike OrderVipActivity, no productCode or lastPage is passed along.
        bundle.putSerializable("orderPriceData", packageList.get(position));
        doAction("OPEN_ORDER_PRICE", bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivity(OrderSucceedFinishData orderFinishData) {
        if (orderFinishData.isFinish()) {
            finish();
        }
    }
}
