/*
 * Fetches one page of orders of a given type and cancels an order by its code, each as a single
 * request whose result goes to the view. The two calls are independent: cancelling does not reload
 * the list.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.OrderListData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.OrderListContract;

/**
 * Loads one page of orders of a type and cancels an
 * unpaid order.
 */
public class OrderListPresenter extends BasePresenter<OrderListContract.View, OrderListContract.Model> implements OrderListContract.Presenter {

    public OrderListPresenter(OrderListContract.View mRootView, OrderListContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void goOrderList(int type, int pageNumber, int pageLimit) {
        // pageNumber and pageLimit are forwarded unchecked.
        mModel.requestOrderList(type, pageNumber, pageLimit).as(bindLifecycle()).subscribe(new Observer<OrderListData>() {
            @Override
            public void onSuccess(OrderListData data) {
                mRootView.setOrderData(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.REQUEST_ORDER_LIST);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void goCancleOrder(String orderCode) {
        mModel.requestCancleOrder(orderCode).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                // The reply string is passed through; this class does not remove the cancelled
                // order from any list.
                mRootView.setCancleOrder(s);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.REQUEST_CANCLE_ORDER);
                mRootView.onError(e);
            }
        });
    }
}
