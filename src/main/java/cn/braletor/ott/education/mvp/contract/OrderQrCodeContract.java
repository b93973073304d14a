/*
 * Declares the roles of the QR pay page. The Model polls an order's result, and the Presenter
 * starts and cancels that polling. The View receives results, errors and two calls that take no
 * arguments.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * QR pay page: polls the pay result of an order.
 */
public interface OrderQrCodeContract {
    interface Model extends IModel {
        Observable<OrderResultData> requestOrderResultCycle(String clientType, String productCode);
    }

    interface View extends IView {
        void setOrderResult(OrderResultData orderResultData);

        /**
         * Neither finishPage nor setCreateOrderResult takes arguments, and neither has a matching
         * Model request.
         */
        void finishPage();

        void setCreateOrderResult();

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void startQueryOrderRn(String memberCode, String orderCode);

        void cancleAllRn();
    }
}
