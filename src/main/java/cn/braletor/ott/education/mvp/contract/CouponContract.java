/*
 * Fetches one page of coupons of a given type, passes the CouponBean to setCoupon, and reports
 * failures through onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Coupon list of one type ("validity": usable ones).
 */
public interface CouponContract {
    interface Model extends IModel {
        /**
         * Same argument order as the presenter's getCoupon, which names the paging values pageNum
         * and pageSize.
         */
        Observable<CouponBean> requestCoupon(String type, int pageIndex, int pageMaxNumber);
    }

    interface View extends IView {
        void setCoupon(CouponBean couponBean);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getCoupon(String type, int pageNum, int pageSize);
    }
}
