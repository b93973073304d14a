/*
 * Pages through the member's play history and deletes either chosen series or the whole history.
 * Every call is one RemoteDataSource request run on the io scheduler, delivered on the main
 * thread, with failures handed to HttpResultFunc. Only the history read adds a check: dealData
 * turns a reply with no entries into an error.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.PlayHistoryContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Paged play history with single and bulk delete; the delete calls take identity values from the
 * caller instead of AppConstant, named and passed in RetrofitService's order.
 */
public class PlayHistoryModel extends BaseModel implements PlayHistoryContract.Model {

    @Override
    public Observable<List<PlayRecordData.PlayHitstorysBean>> requestAllPlayHistory(int pageSize, int pageNum) {
        // This is the same request as MyModel's history preview, with caller paging in the slots
        // MyModel fills with 5 and 1. dealData runs after the ServerResultFunc map and before
        // onErrorResumeNext, so a page the server returns with no entries reaches the subscriber
        // as an error, not as an empty list.
        return RemoteDataSource.getInstance().Apiservice()
                .getAllPlayHistorytData(AppConstant.memberCode, "", 0, "", AppConstant.serviceGroupCode,
                        pageSize, pageNum, "", "",AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .map(data -> dealData(data))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getDelete(String memberCode,String userCode, String seriesCodes,String combocode,String serviceGroup,String areaCode) {
        // seriesCodes is passed through as a single string; this model neither splits nor checks
        // it.
        return RemoteDataSource.getInstance().Apiservice()
                .deletePlayHistoryInfo(memberCode, userCode, seriesCodes, combocode, serviceGroup, areaCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getDeleteAll(String memberCode, String userCode, String comboCode, String serviceGroupCode, String areaCode) {
        // Works like getDelete without series codes, so the request names no particular series.
        return RemoteDataSource.getInstance().Apiservice()
                .deleteAllPlayHistoryInfo(memberCode,userCode,comboCode,serviceGroupCode,areaCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the list as it came, or throws ServerException with AppConstant.DEAL_DATA_ERROR when
     * it is null or has no entries. A caller paging forward should expect that error, not an empty
     * page, once the server has nothing more to return.
     */
    private List<PlayRecordData.PlayHitstorysBean> dealData(PlayRecordData data) {
        List<PlayRecordData.PlayHitstorysBean> list = data.getPlayHitstorys();
        if (list == null || list.size() <= 0) {
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "收藏数据异常");
        }
        return list;
    }


}
