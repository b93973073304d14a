/*
 * Reads and deletes the member's favorites. requestAllCollection waits the given delay, fetches
 * one page, unwraps it with BmsServerResultFunc and turns an empty page into an error through
 * dealData; the two delete calls send the member and combo codes and unwrap with ServerResultFunc.
 * Every chain recovers through HttpResultFunc, subscribes on io and delivers on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.CollectionContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CollectionModel extends BaseModel implements CollectionContract.Model {

    @Override
    public Observable<List<MyCollectionNewData.FavoriteListBean>> requestAllCollection(int pageIndex,int pageMaxNumber,long time) {
        // time is the delay in milliseconds before the request; pageMaxNumber is sent as the page
        // limit and pageIndex as the page number.
        return Observable.timer(time, TimeUnit.MILLISECONDS)
                .flatMap(timer -> RemoteDataSource.getInstance()
                        .Apiservice()
                        .getFaovouriteInfoByMember(AppConstant.memberCode,
                                pageMaxNumber,  // pageLimit
                                pageIndex,      // pageNum
                                "",
                                AppConstant.extraInformation))
                .map(new BmsServerResultFunc<>())
                .map(myCollectionData -> dealData(myCollectionData))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * assetCodes is passed on as one string; how several codes are joined is up to the caller.
     */
    @Override
    public Observable<String> getDelete(String assetCodes) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .batchDelFavouriteByMember(AppConstant.memberCode,assetCodes,AppConstant.comboCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable <String> getDeleteAll() {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .delAllFavouriteInfoByMember(AppConstant.memberCode,AppConstant.comboCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null or empty list throws ServerException with DEAL_DATA_ERROR; since this runs before
     * onErrorResumeNext, an empty page reaches the subscriber as an error through HttpResultFunc,
     * not as an empty list.
     */
    private List<MyCollectionNewData.FavoriteListBean> dealData(MyCollectionNewData myCollectionData) {

        List <MyCollectionNewData.FavoriteListBean> myCollectionList = myCollectionData.getFavoriteList();

        if(myCollectionList == null || myCollectionList.size() <= 0){
            throw new ServerException(AppConstant.DEAL_DATA_ERROR,"收藏数据异常");
        }
        return myCollectionList;
    }

}
