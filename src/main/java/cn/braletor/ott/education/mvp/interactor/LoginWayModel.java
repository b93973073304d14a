/*
 * Drives the QR-code login. requestLoginUrl gets the URL to show for a given registeTime, and
 * requestLoginState later asks whether a login happened for that registeTime, returning LoginData.
 * The state query sends only the MAC address, registeTime and extraInformation, so the caller must
 * keep the registeTime it used for the URL. Both run on the io scheduler and deliver on the main
 * thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.LoginWayContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The QR login URL and the login state of that QR, both
 * keyed by the same registeTime.
 */
public class LoginWayModel extends BaseModel implements LoginWayContract.Model {

    // registeType of a TV QR login
    private static final int REGISTE_TYPE = 1;

    @Override
    public Observable<String> requestLoginUrl(String registeTime) {
        // Along with the fixed registeType, the agent, combo and service-group codes and the MAC
        // address are sent; the URL string comes back unwrapped by ServerResultFunc.
        return RemoteDataSource.getInstance().Apiservice()
                .getLoginUrl(AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode,
                        AppConstant.macAddress, REGISTE_TYPE, registeTime, AppConstant.extraInformation)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<LoginData> requestLoginState(String registeTime) {
        // Nothing here repeats the query; a caller waiting for the scan must subscribe again for
        // each check.
        return RemoteDataSource.getInstance().Apiservice()
                .getSanFangLoginState(AppConstant.macAddress, registeTime, AppConstant.extraInformation)
                .map(new ServerResultFunc<LoginData>())
                .onErrorResumeNext(new HttpResultFunc<LoginData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
