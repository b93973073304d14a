/*
 * Wraps three search endpoints: hot entries by type, paged keyword search, and a list fetched by
 * reference code. Each response is unwrapped by ServerResultFunc and failures are passed through
 * HttpResultFunc. The requests run on the io scheduler and results arrive on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.SearchEverybodyData;
import cn.braletor.ott.education.entity.SearchHotData;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.SearchContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchModel extends BaseModel implements SearchContract.Model {

    @Override
    public Observable<List<SearchHotData>> requestSearchHotData(int type) {

        // The type argument is sent first, followed by the app-wide combo code.
        return RemoteDataSource.getInstance().Apiservice().
                getSearchHot(type, AppConstant.comboCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<List<SearchHotData>>())
                .onErrorResumeNext(new HttpResultFunc<List<SearchHotData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The timer starts only when the Observable is subscribed, and only then does the request go
     * out. Because timer emits once, flatMap makes exactly one search call per subscription. Only
     * the list from SearchResultsData is passed on, and its other fields are dropped.
     */
    @Override
    public Observable<List<SearchListInfo>> requestSearchData(String keyWords,String subjectCode, String stageCode, String resourceCode, String orderType, int selectpageNum, int pageSize) {

        // The 700 ms timer delays each search request, so a caller that cancels the previous
        // subscription while typing sends only the last query. The words go as keyword, the page
        // size as pageLimit and the page as pageNum (RetrofitService's order).
        return Observable.timer(700L, TimeUnit.MILLISECONDS).flatMap(aLong ->
                RemoteDataSource.getInstance().Apiservice().getSearchData(AppConstant.userCode, AppConstant.serviceGroupCode, subjectCode
                        ,keyWords, stageCode, resourceCode, orderType, pageSize, selectpageNum, AppConstant.extraInformation))
                .map(new ServerResultFunc<SearchResultsData>())
                .map(data -> data.getListInfo())
                .onErrorResumeNext(new HttpResultFunc<List<SearchListInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<SearchEverybodyData> requestEveryBody(int pageSize,String comboCode,String refCode) {
        // Unlike requestSearchHotData, the combo code here comes from the caller. refCode is sent
        // first and the page size third, and the whole SearchEverybodyData object is returned.
        return RemoteDataSource.getInstance().Apiservice().getSearchEverybody(refCode,comboCode,pageSize,
                AppConstant.extraInformation)
                .map(new ServerResultFunc<SearchEverybodyData>())
                .onErrorResumeNext(new HttpResultFunc<SearchEverybodyData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
