/*
 * Backs the code-entry screen with a sixty-second resend countdown, a request for another
 * verification code and a login with phone and code. The countdown is local and only sends numbers
 * to updateResend. The two requests go through the model with bindLifecycle() and pass the result
 * to the view or a tagged ApiException to onError. The class keeps no state, so the caller decides
 * when a countdown starts.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.LoginCodeContract;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * The resend countdown, resending the code and the
 * phone login.
 */
public class LoginCodePresenter extends BasePresenter<LoginCodeContract.View, LoginCodeContract.Model>
        implements LoginCodeContract.Presenter {

    public LoginCodePresenter(LoginCodeContract.View rootView, LoginCodeContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void startReSendRn() {
        // 59, 58 ... 0, one a second, as StudentPresenter does
        Flowable.intervalRange(1, 60, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> mRootView.updateResend(60 - aLong), throwable -> {
                });
    }

    @Override
    public void getVerifyCode(String phone) {
        mModel.requestVerifyCode(phone).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mRootView.setVerifyCode(s);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.LOGIN_REQUEST_PHONE_VRIFYCODE);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getPhoneLogin(String phone, String code) {
        mModel.requestPhoneLogin(phone, code).as(bindLifecycle()).subscribe(new Observer<LoginData>() {
            @Override
            public void onSuccess(LoginData data) {
                mRootView.setPhoneLogin(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.LOGIN_REQUEST_PHONE_LOGIN);
                mRootView.onError(e);
            }
        });
    }
}
