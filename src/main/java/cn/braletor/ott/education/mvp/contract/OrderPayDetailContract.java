/*
 * Declares the roles for paying an unpaid order. The Model loads the order detail and polls the
 * order result. The View receives both results, or errors, while the Presenter starts and cancels
 * the polling.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Paying an unpaid order with the channel SDK:
 * the order detail, then polling the pay result.
 */
public interface OrderPayDetailContract {
    interface Model extends IModel {
        Observable<OrderDetailData> requestOrderDetail(String order, int type);

        Observable<OrderResultData> requestOrderResultCycle(String clientType, String productCode);
    }

    interface View extends IView {
        void setOrderDetail(OrderDetailData orderDetailData);

        void setOrderResult(OrderResultData orderResultData);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void goOrderDetail(String orderCode, int type);

        /**
         * Takes a member code and an order code, while requestOrderResultCycle takes a client type
         * and a product code; the names of the two pairs differ.
         */
        void startQueryOrderRn(String memberCode, String orderCode);

        /**
         * Has no Model or View counterpart.
         */
        void cancleAllRn();
    }
}
