/*
 * Fetches one login-screen wallpaper for the current combo. The name, type and order status come
 * from the caller, and the reply is unwrapped with ServerResultFunc. The request runs on the io
 * scheduler and the result is delivered on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.WallPaperData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.LoginContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The login wallpapers (background 3, foreground 4).
 */
public class LoginModel extends BaseModel implements LoginContract.Model {

    @Override
    public Observable<WallPaperData> requestWallpaper(String name, String type, int orderStatus) {
        // type is sent as the caller's string while orderStatus goes as an int; comboCode is read
        // from AppConstant when this method runs.
        return RemoteDataSource.getInstance().Apiservice()
                .requestWallpaper(name, AppConstant.comboCode, type, orderStatus)
                .map(new ServerResultFunc<WallPaperData>())
                .onErrorResumeNext(new HttpResultFunc<WallPaperData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
