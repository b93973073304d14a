/*
 * Splits the verification-code page into model, view and presenter roles. The Model's calls for a
 * new code and for a phone-and-code login return Observables. The void Presenter calls pair with
 * the View's setters, updateResend and onError, which receive the outcomes.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Verification-code page: resending the code with a
 * countdown and logging in with it.
 */
public interface LoginCodeContract {
    interface Model extends IModel {
        Observable<String> requestVerifyCode(String phone);

        Observable<LoginData> requestPhoneLogin(String phone, String code);
    }

    interface View extends IView {
        void setVerifyCode(String verifyCode);

        void setPhoneLogin(LoginData data);

        /**
         * Receives the countdown as a long count of seconds.
         */
        void updateResend(long seconds);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void startReSendRn();

        void getVerifyCode(String phone);

        void getPhoneLogin(String phone, String code);
    }
}
