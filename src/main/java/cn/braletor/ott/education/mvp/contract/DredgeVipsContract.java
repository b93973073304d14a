/*
 * Serves the membership-opening screen. Each of its three argument-free presenter methods has one
 * model request and one view setter. Failures from any of them reach onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Opening a membership: the packages, the VIP course row and the rights page address.
 */
public interface DredgeVipsContract {
    interface Model extends IModel {
        /**
         * Needs no product, user or member code, unlike the detail screen's price request.
         */
        Observable<OrderPricesData> requestOrderPriceList();

        Observable<VipClassRecommenData> requestVipClass();

        /**
         * The rights page address arrives as a bare String Observable, and setVipRightUrl receives
         * it.
         */
        Observable<String> requestVipRightUrl();
    }

    interface View extends IView {
        void setOrderPriceList(OrderPricesData data);

        void setVipClass(VipClassRecommenData data);

        void setVipRightUrl(String url);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getOrderPriceList();

        void getVipClass();

        void getVipRightUrl();
    }
}
