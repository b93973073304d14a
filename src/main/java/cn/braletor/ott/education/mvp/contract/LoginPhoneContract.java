/*
 * Declares the roles of the phone login page, which only asks for a code. The Model returns the
 * request as an Observable of String, and the View gets the result through setVerifyCode or an
 * ApiException through onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Phone login page: sending the verification code.
 */
public interface LoginPhoneContract {
    interface Model extends IModel {
        Observable<String> requestVerifyCode(String phone);
    }

    interface View extends IView {
        void setVerifyCode(String verifyCode);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getVerifyCode(String phone);
    }
}
