/*
 * Declares the order page's roles around one request without arguments. The Model yields a
 * MyOrderBean, which the View receives through setOrder, or an ApiException through onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.MyOrderBean;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * "My order" page: the member's order and expiry info.
 */
public interface MyOderContract {
    interface Model extends IModel {
        Observable<MyOrderBean> requestOrder();
    }

    interface View extends IView {
        void setOrder(MyOrderBean bean);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getOrder();
    }
}
