/*
 * Loads a special package by its code in two forms, SpecialData and SpecialGData, from two
 * endpoints that take the same arguments. Both ask for a single page using the fixed limit and
 * page number below. Both unwrap the reply with ServerResultFunc, pass errors to HttpResultFunc,
 * run on the io scheduler and deliver on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.entity.SpecialGData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.SpecialContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one special package with all its items.
 */
public class SpecialModel extends BaseModel implements SpecialContract.Model {

    // the special pages show every item at once: one page of up to 100
    private static final int PAGE_LIMIT = 100;
    /**
     * Page 0 is the only page requested, so a package with more items than PAGE_LIMIT shows only
     * what that one page returns.
     */
    private static final int PAGE_NUM = 0;

    @Override
    public Observable<SpecialData> requestSpecialData(String packageCode) {
        // The limit comes before the page number in this call, the reverse of MyMessageModel's
        // order.
        return RemoteDataSource.getInstance().Apiservice()
                .getSpecialData(AppConstant.serviceGroupCode, packageCode, PAGE_LIMIT, PAGE_NUM,
                        AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SpecialGData> requestSpecialGData(String packageCode) {
        // Same arguments as requestSpecialData; only the endpoint and result type differ.
        return RemoteDataSource.getInstance().Apiservice()
                .getSpecialGData(AppConstant.serviceGroupCode, packageCode, PAGE_LIMIT, PAGE_NUM,
                        AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
