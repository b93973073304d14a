/*
 * Defines the birthday-coupon flow: the Presenter asks for a coupon or its query/receive status,
 * the Model returns RxJava Observables, and the View receives strings or an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.QueryoOrReceiveCouponData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface BirthDialogContract {
  interface Model extends IModel {
    Observable<String> requestCoupon();

    /**
     * The Model returns the full QueryoOrReceiveCouponData, while the View's
     * setQueryoOrReceiveCoupon takes only a status string.
     */
    Observable<QueryoOrReceiveCouponData> requestQueryoOrReceiveCoupon(int userId);
  }

  interface View extends IView {
    void onError(ApiException e);
    void setCoupon(String coupon);

    void setQueryoOrReceiveCoupon(String status);
  }

  interface Presenter extends IPresenter {
    void getCoupon();
    void getQueryoOrReceiveCoupon(int userId);
  }


}
