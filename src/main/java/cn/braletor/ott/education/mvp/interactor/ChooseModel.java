/*
 * Fetches search tags and paged search results for the selection screen. requestTags asks for the
 * tag list of the fixed type search; requestTagList searches by keyword and requestChooseList by
 * tag fid and label, each waiting one second before the request is made. All three map through
 * ServerResultFunc, recover through HttpResultFunc, subscribe on io and deliver on the main
 * thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.ListTagData;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.ChooseContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChooseModel extends BaseModel implements ChooseContract.Model {

    @Override
    public Observable<List<ListTagData>> requestTags() {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getTagListData(AppConstant.serviceGroupCode,"search",AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The unused search filters are sent as empty strings, and the page size goes before the page
     * number.
     */
    @Override
    public Observable<SearchResultsData> requestTagList(String keyWords, int pageNum, int pageSize) {
        // timer emits once after one second and flatMap then issues the search, so each
        // subscription makes exactly one request, one second late.
        return Observable.timer(1L, TimeUnit.SECONDS)
                    .flatMap(timer ->RemoteDataSource.getInstance().Apiservice().getSearchData(AppConstant.userCode,
                                AppConstant.serviceGroupCode,
                                "",
                                keyWords,
                                "",
                                "",
                                "",
                                pageSize,
                                pageNum,
                                AppConstant.extraInformation))
                    .map(new ServerResultFunc<>())
                    .onErrorResumeNext(new HttpResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same one-second delay; here the service group code precedes the user code and pageCount
     * precedes pageNum.
     */
    @Override
    public Observable<SearchResultsData> requestChooseList(String fid,String label, int pageNum, int pageCount) {
        return Observable.timer(1L, TimeUnit.SECONDS)
                .flatMap(timer ->RemoteDataSource.getInstance().Apiservice().getSearchTagsResult(AppConstant.serviceGroupCode,
                        AppConstant.userCode,
                        fid,
                        label,
                        "",
                        pageCount,
                        pageNum,
                        AppConstant.extraInformation))
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
