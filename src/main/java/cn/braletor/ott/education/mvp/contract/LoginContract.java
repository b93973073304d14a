/*
 * Declares the login screen's roles around a single wallpaper request. The Model takes a name,
 * type and order status and yields WallPaperData, while the View takes the background and
 * foreground wallpapers as two separate strings.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.WallPaperData;

import io.reactivex.Observable;

/**
 * Login screen: its background and foreground wallpapers.
 * The screen declares no onError.
 */
public interface LoginContract {
    interface Model extends IModel {
        Observable<WallPaperData> requestWallpaper(String name, String type, int orderStatus);
    }

    interface View extends IView {
        void setLoginBgWallpaper(String wallpaper);

        void setLoginForeWallpaper(String wallpaper);
    }

    interface Presenter extends IPresenter {
        /**
         * Takes the same three arguments, in the same order, as requestWallpaper.
         */
        void getLoginWallpaper(String name, String type, int orderStatus);
    }
}
