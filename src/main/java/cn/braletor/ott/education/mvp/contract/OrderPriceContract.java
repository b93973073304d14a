/*
 * Declares the roles of price selection. The Model creates an activity order from a good, product
 * and client type, and reads its result. The View gets the result with an order code, or an
 * ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.OrderCreateActivityData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Price selection: creating the free activity order
 * and reading its result.
 */
public interface OrderPriceContract {
    interface Model extends IModel {
        Observable<OrderCreateActivityData> requestCreateActivityOrder(String goodCode,
                String productCode, String clientType);

        /**
         * Shares its signature and result type with the polling requests in the other order
         * contracts.
         */
        Observable<OrderResultData> requestOrderResultCycle(String clientType, String productCode);
    }

    interface View extends IView {
        void setActivityOrderResult(OrderResultData orderResultData, String orderCode);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        /**
         * Takes product, pricing and series codes, while requestCreateActivityOrder takes good,
         * product and client type, so the argument names do not line up one to one.
         */
        void createActivityOrder(String productCode, String pricingCode, String seriesCode);
    }
}
