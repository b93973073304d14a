/*
 * Declares the roles of order confirmation. The Model creates a pre-order from product, policy,
 * price, series and coupon codes, loads paged coupons, creates a free order and reads order
 * results. The View receives the created order, the coupons or the free-order result.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.OrderCreateOrderData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Order confirmation: coupons, creating the pre-order
 * and the free order for a zero amount.
 */
public interface OrderCodeContract {
    interface Model extends IModel {
        /**
         * Takes the price as a String, while requestCoupon takes it as an int; the Presenter's
         * createPreOrder calls the second argument policyCode but keeps the same order of all
         * seven.
         */
        Observable<OrderCreateOrderData> createPreOrder(String productCode, String vendorPolicyCode,
                String price, String seriesCode, String couponCode, String couponDictionaryCode,
                String source);

        Observable<OrderResultData> requestOrderResult(String memberCode, String preOrderCode);

        /**
         * The free order's outcome comes back as a plain String through setCreateFreeOrderResult.
         */
        Observable<String> requestCreateFreeOrderResult(String orderCode);

        /**
         * requestOrderResult and requestOrderResultCycle share one signature and result type;
         * neither has a matching Presenter or View method in this contract.
         */
        Observable<OrderResultData> requestOrderResultCycle(String memberCode, String preOrderCode);

        Observable<CouponBean> requestCoupon(String type, int price, int pageNum, int pageSize);
    }

    interface View extends IView {
        void setCreateOrderResult(OrderCreateOrderData data);

        void setCoupon(CouponBean couponBean);

        void setCreateFreeOrderResult(String result);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void createPreOrder(String productCode, String policyCode, String price, String seriesCode,
                String couponCode, String couponDictionaryCode, String source);

        /**
         * Takes the same four arguments in the same order as requestCoupon, price and paging
         * included.
         */
        void getCoupon(String type, int price, int pageNum, int pageSize);

        void createFreeOrder(String orderCode);
    }
}
