/*
 * Builds the three requests behind the VIP purchase page: the combo's price list, up to ten
 * recommended VIP series, and the rights page URL. Each method gets the shared service from
 * RemoteDataSource and fills in the codes and extraInformation from AppConstant. It then unwraps
 * the reply with a result function and resumes errors through HttpResultFunc. The network work
 * runs on the io scheduler and results arrive on the Android main thread, so callers can update
 * views directly. The three methods share no state and can be called in any order.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.DredgeVipsContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * All packages of the combo, the VIP courses (up to 10) and the rights page address.
 */
public class DredgeVipsModel extends BaseModel implements DredgeVipsContract.Model {
    @Override
    public Observable<OrderPricesData> requestOrderPriceList() {
        // The price list is unwrapped with BmsServerResultFunc, unlike requestVipClass, which uses
        // ServerResultFunc; keep each endpoint with its own function.
        return RemoteDataSource.getInstance().Apiservice()
                .getAllAssetPrices(AppConstant.serviceGroupCode, AppConstant.comboCode, AppConstant.extraInformation)
                .map(new BmsServerResultFunc<OrderPricesData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<VipClassRecommenData> requestVipClass() {
        // The 10 is the number of series asked for, so at most that many come back to fill the
        // recommendation row.
        return RemoteDataSource.getInstance().Apiservice()
                .getVIPSeriesInfo(AppConstant.serviceGroupCode, 10, AppConstant.extraInformation)
                .map(new ServerResultFunc<VipClassRecommenData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestVipRightUrl() {
        // Built the same way as MemberCenterModel.requestVipRightUrl, so a change to the endpoint
        // call belongs in both.
        return RemoteDataSource.getInstance().Apiservice()
                .getVipRightsUrl(AppConstant.extraInformation)
                .map(new BmsServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
