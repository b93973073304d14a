/*
 * Groups the start screen's device and account requests: hot-fix and upgrade checks, device auth
 * followed by init, version report, logout, token refresh, the propaganda config and exit
 * recommendations. The private api() helper fetches the shared service on each call. io() adds the
 * tail every public method passes through: errors resumed via HttpResultFunc, work on the io
 * scheduler, results on the main thread. Java evaluates the AppConstant arguments when a method is
 * called, so values changed there later are not seen by an Observable already built.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.RetrofitService;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.GuideContract;
import cn.braletor.ott.education.tinker.bean.HotFixBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The start screen's requests (oms device calls, logout,
 * token check, propaganda config and start-up posters).
 */
public class GuideModel extends BaseModel implements GuideContract.Model {

    private RetrofitService api() {
        return RemoteDataSource.getInstance().Apiservice();
    }

    /**
     * Applied after map, so errors raised inside the result functions also reach HttpResultFunc;
     * the type parameter keeps each caller's result type without casts.
     */
    private <T> Observable<T> io(Observable<T> observable) {
        return observable.onErrorResumeNext(new HttpResultFunc<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<HotFixBean> requestDeviceHotFix() {
        // Sends the current versionName, so the reply concerns this installed build.
        return io(api().deviceHotFix(AppConstant.macAddress, AppConstant.comboCode, AppConstant.versionName)
                .map(new ServerResultFunc<HotFixBean>()));
    }

    @Override
    public Observable<UpgradeData> requestUpgrade(String mac, String comboCode) {
        // Unlike the hot-fix check, the MAC address and combo code come from the caller rather
        // than AppConstant.
        return io(api().deviceUpgrade(mac, comboCode).map(new ServerResultFunc<UpgradeData>()));
    }

    //先auth 再init
    @Override
    public Observable<InitData> requestAuthAndInit() {
        // The auth reply is unwrapped first, and only then does flatMap send deviceInit, whose
        // reply becomes the InitData. The auth string itself is ignored. The init arguments are
        // read from AppConstant inside the lambda, after auth returns. Any error in the auth step
        // ends the chain before init is sent.
        return io(api().deviceAuth(AppConstant.macAddress, AppConstant.externalUserCode, AppConstant.agentCode,
                AppConstant.comboCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<String>())
                .flatMap(s -> api().deviceInit(AppConstant.macAddress, AppConstant.externalUserCode,
                        AppConstant.agentCode, AppConstant.comboCode, AppConstant.extraInformation))
                .map(new ServerResultFunc<InitData>()));
    }

    //type 3 = APP
    @Override
    public Observable<String> requestReportVersion() {
        // Reports the package name, versionCode and apkMD5 held in AppConstant together with the
        // device MAC and combo.
        return io(api().deviceVersion(AppConstant.macAddress, AppConstant.comboCode, 3, AppConstant.packageName,
                AppConstant.versionCode, AppConstant.apkMD5).map(new ServerResultFunc<String>()));
    }

    @Override
    public Observable<String> requestLogout() {
        // The current time in milliseconds is turned into a decimal string by concatenating it
        // with an empty string.
        return io(api().exitLogin(AppConstant.macAddress, System.currentTimeMillis() + "",
                AppConstant.hqhy_exteranlId, AppConstant.extraInformation).map(new ServerResultFunc<String>()));
    }

    //用保存的token更新用户信息，token失效时返回E0001001
    @Override
    public Observable<String> requestCheckToken() {
        // One positional argument is sent as an empty string; the argument order must match
        // updateMemberInfo's parameter list exactly.
        return io(api().updateMemberInfo(AppConstant.hqhy_token, AppConstant.memberCode, AppConstant.agentCode,
                AppConstant.comboCode, AppConstant.serviceGroupCode, "", AppConstant.hqhy_userName,
                AppConstant.hqhy_userPic, AppConstant.extraInformation).map(new ServerResultFunc<String>()));
    }

    @Override
    public Observable<DetailPropagandaData> requestDetailPropaganda(String modelName) {
        // modelName comes from the caller and selects which propaganda config is fetched for the
        // combo.
        return io(api().requestDetailPropaganda(AppConstant.comboCode, modelName, AppConstant.extraInformation)
                .map(new ServerResultFunc<DetailPropagandaData>()));
    }

    @Override
    public Observable<List<ExitRecommendData>> requestRecommend(int boxType) {
        // boxType is passed through unchanged with the combo code.
        return io(api().getOtherRecommend(boxType, AppConstant.comboCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<List<ExitRecommendData>>()));
    }
}
