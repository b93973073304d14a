/*
 * Fetches one order's detail by order code and type and passes it to the view, tagging a failure
 * with REQUEST_ORDER_DETAIL.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.OrderDetailContract;

/**
 * Loads one order by its code.
 */
public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.View, OrderDetailContract.Model> implements OrderDetailContract.Presenter {

    public OrderDetailPresenter(OrderDetailContract.View mRootView, OrderDetailContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void goOrderDetail(String orderCode, int type) {
        // OrderPayDetailPresenter.goOrderDetail makes the same request with the same error name.
        mModel.requestOrderDetail(orderCode, type).as(bindLifecycle()).subscribe(new Observer<OrderDetailData>() {
            @Override
            public void onSuccess(OrderDetailData data) {
                mRootView.setOrderDetail(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.REQUEST_ORDER_DETAIL);
                mRootView.onError(e);
            }
        });
    }
}
