/*
 * Fetches a login URL for a fresh millisecond timestamp and draws it as a square QR bitmap. When
 * the view asks, it polls the login state for that same timestamp while a 300 s validity timer
 * runs. getLoginUrl stores the timestamp in registeTime only after a QR is drawn, and
 * startValidQrTimer reads it, so the timer does nothing until a getLoginUrl has succeeded. The
 * polling and validTimer subscriptions share stop(): whichever finishes first (a token arrives or
 * the time runs out) cancels both.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.LoginWayContract;
import cn.braletor.ott.education.utils.ZXingUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * The QR shows the login URL; while it is valid the
 * login state of the same registeTime is polled, and a state with a token logs in.
 */
public class LoginWayPresenter extends BasePresenter<LoginWayContract.View, LoginWayContract.Model>
        implements LoginWayContract.Presenter {

    /**
     * With the 3 s poll this allows about 100 state requests per QR.
     */
    private static final long VALID_SECONDS = 300;
    private static final long POLL_SECONDS = 3;

    private String registeTime;
    private Disposable validTimer;
    private Disposable polling;

    public LoginWayPresenter(LoginWayContract.View rootView, LoginWayContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getLoginUrl(Context context) {
        // One dimension resource gives both the width and the height of the square QR.
        final int size = context.getResources().getDimensionPixelSize(R.dimen.account_qr_size);
        // The timestamp keys both the URL request and every later state poll for this QR.
        final String time = System.currentTimeMillis() + "";
        mModel.requestLoginUrl(time).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String url) {
                Bitmap bitmap = ZXingUtils.createQRImage(url, size, size);
                // A null bitmap from the encoder is handled like a failed request.
                if (bitmap == null) {
                    mRootView.setErrorQrView();
                    return;
                }
                // Set only on success, so a failed refresh leaves the previous registeTime in
                // place.
                registeTime = time;
                mRootView.setQrImg(bitmap);
            }

            @Override
            public void onFail(ApiException e) {
                mRootView.setErrorQrView();
            }
        });
    }

    /**
     * (Re)starts the validity countdown and the polling; on expiry the QR is shown as invalid and
     * the polling stops.
     */
    @Override
    public void startValidQrTimer() {
        // Cancels any earlier countdown and polling first, so a second call restarts both instead
        // of running two sets.
        stop();
        // No QR has been drawn yet, so there is no timestamp to poll with.
        if (registeTime == null) {
            return;
        }
        // Copied to a local so that a later getLoginUrl changing registeTime does not change what
        // this poll asks about.
        final String time = registeTime;
        // The first tick comes after 3 s, then one every 3 s. concatMap runs one state request at
        // a time, a failed request becomes empty and is skipped, states without a token are
        // dropped, and take(1) ends at the first token.
        polling = Observable.interval(POLL_SECONDS, POLL_SECONDS, TimeUnit.SECONDS)
                .concatMap(t -> mModel.requestLoginState(time).onErrorResumeNext(Observable.<LoginData>empty()))
                .filter(data -> !TextUtils.isEmpty(data.getToken()))
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(data -> {
                    // Cancels the validity timer so it cannot mark the QR invalid after the login
                    // has succeeded.
                    stop();
                    mRootView.setLoginState(data);
                }, throwable -> {
                });
        validTimer = Observable.timer(VALID_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(t -> {
                    // Stops the polling so no login can arrive after the QR is shown as invalid.
                    stop();
                    mRootView.setErrorQrView();
                }, throwable -> {
                });
    }

    /**
     * dispose() on an already disposed subscription has no effect, so stop() can run from any of
     * its three callers.
     */
    private void stop() {
        if (validTimer != null) validTimer.dispose();
        if (polling != null) polling.dispose();
    }
}
