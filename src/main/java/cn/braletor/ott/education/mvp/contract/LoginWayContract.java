package cn.braletor.ott.education.mvp.contract;

import android.content.Context;
import android.graphics.Bitmap;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.LoginData;

import io.reactivex.Observable;

/**
 * QR login page: the login URL as a QR image, polling
 * the login state, and the QR validity timer. One registeTime is used for the URL and the polling.
 */
public interface LoginWayContract {
    interface Model extends IModel {
        /**
         * Pass the same registeTime to requestLoginState, or the polling asks about a different
         * login than the QR shows.
         */
        Observable<String> requestLoginUrl(String registeTime);

        Observable<LoginData> requestLoginState(String registeTime);
    }

    interface View extends IView {
        void setQrImg(Bitmap bitmap);

        void setLoginState(LoginData data);

        /**
         * This is the page's only failure callback; the view has no onError.
         */
        void setErrorQrView();
    }

    interface Presenter extends IPresenter {
        /**
         * Needs a Context because the login URL is turned into a Bitmap for setQrImg.
         */
        void getLoginUrl(Context context);

        void startValidQrTimer();
    }
}
