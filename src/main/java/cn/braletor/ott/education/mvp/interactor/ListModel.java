/*
 * Fetches data for the category list screen: the service group's categories and one page of series
 * for a chosen category. Both calls use the shared service, unwrap the reply with ServerResultFunc
 * and pass errors to HttpResultFunc. They run on the io scheduler and deliver on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.ListCateGoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.ListContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Model for the category list: the categories and a page of one category's series.
 */
public class ListModel extends BaseModel implements ListContract.Model {

    @Override
    public Observable<List<ListCateGoryData>> requestCategory() {
        // The diamond on ServerResultFunc lets Java infer the element type from the declared
        // return type, so the result type is written only once.
        return RemoteDataSource.getInstance().Apiservice()
                .getCategory(AppConstant.serviceGroupCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ListData> requestListData(String categoryCode, int pageNumber, int pageLimit) {
        // Page number and limit go out as strings; for example page 2 with limit 20 becomes "2"
        // and "20". No range check is done here, so zero or negative values reach the server
        // unchanged.
        return RemoteDataSource.getInstance().Apiservice()
                .getListData(AppConstant.serviceGroupCode, categoryCode, pageNumber + "", pageLimit + "",
                        AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
