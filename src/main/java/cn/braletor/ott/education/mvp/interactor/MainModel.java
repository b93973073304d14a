/*
 * Loads the home screen's navigation for the current combo and asks whether the birthday coupon
 * has been received. The navigation reply is unwrapped with ServerResultFunc and the coupon reply
 * with BmsServerResultFunc. Both pass errors to HttpResultFunc, run on the io scheduler and
 * deliver on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.entity.IsRecivedBirthdayCoupon;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.MainContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainModel extends BaseModel implements MainContract.Model {

    @Override
    public Observable<HomeNavigationData> requestNavigation() {
        // Only the combo code and extraInformation are sent, so the navigation depends on the
        // combo and not on the member.
        return RemoteDataSource.getInstance().Apiservice()
                .getHomeNavigationInfo(AppConstant.comboCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<HomeNavigationData>())
                .onErrorResumeNext(new HttpResultFunc<HomeNavigationData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<IsRecivedBirthdayCoupon> requestIsRecivedBirthdayCoupon() {
        // getIsRecivedBirthdayCoupon takes no arguments here, not even extraInformation, unlike
        // the other request in this class.
        return RemoteDataSource.getInstance().Apiservice()
                .getIsRecivedBirthdayCoupon()
                .map(new BmsServerResultFunc<IsRecivedBirthdayCoupon>())
                .onErrorResumeNext(new HttpResultFunc<IsRecivedBirthdayCoupon>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
