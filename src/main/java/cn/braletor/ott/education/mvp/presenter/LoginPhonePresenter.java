/*
 * Asks the model to send a verification code to a phone number and passes the reply string to
 * setVerifyCode. A failure goes to onError tagged LOGIN_REQUEST_PHONE_VRIFYCODE, the same name
 * LoginCodePresenter uses for its resend.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.LoginPhoneContract;

/**
 * Requests the verification code.
 */
public class LoginPhonePresenter extends BasePresenter<LoginPhoneContract.View, LoginPhoneContract.Model>
        implements LoginPhoneContract.Presenter {

    public LoginPhonePresenter(LoginPhoneContract.View rootView, LoginPhoneContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getVerifyCode(String phone) {
        // The phone string goes to the model without any check here.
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
}
