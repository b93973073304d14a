/*
 * Declares the roles of the package page. The Model lists all package prices and the member's
 * orders, and each result returns through its own View setter or through onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * All packages and the member's current orders.
 */
public interface PPTVOrderVipContract {
    interface Model extends IModel {
        /**
         * Orders are paged and filtered by pageNum, itemSize and orderStatus, in the same order as
         * getUserAllOrder.
         */
        Observable<UserOrdersData> requestUserAllOrder(int pageNum, int itemSize, int orderStatus);

        Observable<OrderPricesData> requestOrderPriceList();
    }

    interface View extends IView {
        void setOrderPriceList(OrderPricesData data);

        void setUserAllOrder(UserOrdersData data);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getOrderPriceList();

        void getUserAllOrder(int pageNum, int itemSize, int orderStatus);
    }
}
