/*
 * Declares the order list's roles. Orders load by type and page into OrderListData, and a single
 * order can be cancelled by its code. Both outcomes, or an ApiException, return through the View.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.OrderListData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Order list: loading a page of orders and cancelling
 * one.
 */
public interface OrderListContract {
    interface Model extends IModel {
        Observable<String> requestCancleOrder(String order);

        Observable<OrderListData> requestOrderList(int type, int pageNum, int pageSize);
    }

    interface View extends IView {
        void setCancleOrder(String key);

        void setOrderData(OrderListData orderListData);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        /**
         * Passes type, page number and page size in the same order as requestOrderList, which
         * names the last two pageNum and pageSize.
         */
        void goOrderList(int type, int pageNumber, int pageLimit);

        void goCancleOrder(String orderCode);
    }
}
