/*
 * Supports order confirmation with three independent requests. One gets a page of coupons for a
 * type and integer price, one builds the pre-order from the chosen product, policy, price, series
 * and coupon codes, and one creates the free order for an order code. Each result goes to the view
 * unchanged, and each failure gets its own error name so the view can tell which step failed. The
 * class keeps no state, so the order of these calls is decided by the view.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.OrderCreateOrderData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.OrderCodeContract;

/**
 * Order confirmation: the coupons that fit the price, the pre-order, and the free order when
 * nothing is left to pay.
 */
public class OrderCodePresenter extends BasePresenter<OrderCodeContract.View, OrderCodeContract.Model> implements OrderCodeContract.Presenter {

    public OrderCodePresenter(OrderCodeContract.View mRootView, OrderCodeContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void createPreOrder(String productCode, String policyCode, String price, String seriesCode,
                               String couponCode, String couponDictionaryCode, String source) {
        // All seven arguments go to the model exactly as given; this class supplies no defaults
        // for the coupon fields.
        mModel.createPreOrder(productCode, policyCode, price, seriesCode, couponCode, couponDictionaryCode, source)
                .as(bindLifecycle()).subscribe(new Observer<OrderCreateOrderData>() {
            @Override
            public void onSuccess(OrderCreateOrderData data) {
                mRootView.setCreateOrderResult(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_CREATE_ORDER);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getCoupon(String type, int price, int pageNum, int pageSize) {
        // price is an int here but a String in createPreOrder, so the caller supplies it in both
        // forms.
        mModel.requestCoupon(type, price, pageNum, pageSize).as(bindLifecycle()).subscribe(new Observer<CouponBean>() {
            @Override
            public void onSuccess(CouponBean couponBean) {
                mRootView.setCoupon(couponBean);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_COUPON);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void createFreeOrder(String orderCode) {
        mModel.requestCreateFreeOrderResult(orderCode).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mRootView.setCreateFreeOrderResult(s);
            }

            @Override
            public void onFail(ApiException e) {
                // ORDER_REQUEST_ZERO tags a failure of the free-order request.
                e.setErrorName(AppConstant.ORDER_REQUEST_ZERO);
                mRootView.onError(e);
            }
        });
    }
}
