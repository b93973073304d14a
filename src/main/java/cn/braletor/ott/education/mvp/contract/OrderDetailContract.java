/*
 * Declares the roles of the order detail page. One request keyed by an order code and an int type
 * yields OrderDetailData for the View, or an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Order detail page.
 */
public interface OrderDetailContract {
    interface Model extends IModel {
        Observable<OrderDetailData> requestOrderDetail(String order, int type);
    }

    interface View extends IView {
        void setOrderDetail(OrderDetailData orderDetailData);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        /**
         * Takes the same String and int as requestOrderDetail, where the first one is named order.
         */
        void goOrderDetail(String orderCode, int type);
    }
}
