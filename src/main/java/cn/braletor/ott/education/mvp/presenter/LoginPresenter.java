/*
 * Fetches a wallpaper picture for the login screen and routes its URL by orderStatus to the
 * background or the foreground setter. One method serves both pictures, so the caller makes an
 * independent call for each.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.WallPaperData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.LoginContract;

/**
 * OrderStatus 3 is the background wallpaper, 4 the icon
 * of the QR page; a failure leaves the default look.
 */
public class LoginPresenter extends BasePresenter<LoginContract.View, LoginContract.Model>
        implements LoginContract.Presenter {

    public LoginPresenter(LoginContract.View rootView, LoginContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getLoginWallpaper(String name, String type, final int orderStatus) {
        mModel.requestWallpaper(name, type, orderStatus).as(bindLifecycle()).subscribe(new Observer<WallPaperData>() {
            @Override
            public void onSuccess(WallPaperData data) {
                // orderStatus is final so the anonymous Observer can read it when the answer
                // arrives. Any value other than 3 or 4 still sends the request, but its result is
                // dropped.
                if (orderStatus == 3) {
                    mRootView.setLoginBgWallpaper(data.getPictureUrl());
                } else if (orderStatus == 4) {
                    mRootView.setLoginForeWallpaper(data.getPictureUrl());
                }
            }

            @Override
            public void onFail(ApiException e) {
            }
        });
    }
}
