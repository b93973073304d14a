/*
 * Declares the home screen's roles. Both Model requests take no arguments; the navigation tabs and
 * the birthday coupon check each come back through their own View setter.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.entity.IsRecivedBirthdayCoupon;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Home: the nav tabs and the birthday coupon check.
 */
public interface MainContract {
    interface Model extends IModel {
        Observable<HomeNavigationData> requestNavigation();

        Observable<IsRecivedBirthdayCoupon> requestIsRecivedBirthdayCoupon();
    }

    interface View extends IView {
        void setNavigation(HomeNavigationData data);

        void setIsRecivedBirthdayCoupon(IsRecivedBirthdayCoupon data);

        void onError(ApiException e);
    }

    /**
     * Each Presenter method matches one Model request and one View setter, and onError is shared
     * by both flows.
     */
    interface Presenter extends IPresenter {
        void getNavigation();

        void getIsRecivedBirthdayCoupon();
    }
}
