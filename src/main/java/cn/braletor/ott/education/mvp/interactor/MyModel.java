/*
 * Supplies the data for a member's personal screen as RxJava Observables: VIP status, a short play
 * history, favourites, course orders, a VIP course list and logout. Each method asks
 * RemoteDataSource's singleton service for one request and maps the reply to the typed payload.
 * Any failure is passed to HttpResultFunc, the request runs on the io scheduler, and results
 * arrive on the Android main thread. Member, combo and group codes are read from AppConstant's
 * static fields when a method is called, so whatever those fields hold at that moment is what gets
 * sent.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.MyContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MyModel extends BaseModel implements MyContract.Model {

    @Override
    public Observable<MyVipData> requestMyVip() {
        // BmsServerResultFunc turns the raw reply into MyVipData. onErrorResumeNext sits after the
        // map, so a failure in either the request or that mapping reaches HttpResultFunc.
        return RemoteDataSource.getInstance().Apiservice()
                .getQueryMemberVip(AppConstant.extraInformation)
                .map(new BmsServerResultFunc<MyVipData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<PlayRecordData.PlayHitstorysBean>> requestAllPlayHistory() {
        // The 5 and 1 sit where PlayHistoryModel passes pageSize and pageNum, so this asks for the
        // first page of five entries. dealData runs after the ServerResultFunc map because it
        // needs the PlayRecordData that map produces, and before onErrorResumeNext, so its
        // ServerException for an empty list also reaches HttpResultFunc.
        return RemoteDataSource.getInstance().Apiservice()
                .getAllPlayHistorytData(AppConstant.memberCode, "", 0, "", AppConstant.serviceGroupCode,
                        5, 1, "", "",AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .map(data -> dealData(data))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<MyCollectionNewData.FavoriteListBean>> requestAllCollection() {
        // The pipeline has the same shape as the play history request. The payload from
        // BmsServerResultFunc goes to the MyCollectionNewData overload of dealData, so an empty
        // favourite list ends as an error instead of an empty onNext.
        return RemoteDataSource.getInstance().Apiservice()
                .getFaovouriteInfoByMember(AppConstant.memberCode, 5, 1,"",AppConstant.extraInformation)
                .map(new BmsServerResultFunc<>())
                .map(data -> dealData(data))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<MyCourseData>> requestMyCourse() {
        // The body is built when this method is called, not when the Observable is subscribed, so
        // it captures the AppConstant values of that moment.
        JSONObject object = new JSONObject();
        // If put throws, the catch only prints the trace, and the partly filled object is still
        // sent.
        try {
            object.put("memberCode",AppConstant.memberCode);
            object.put("serviceComboCode",AppConstant.comboCode);
            // type is the string "0" while pageNum and pageLimit are numbers, giving keys
            // memberCode, serviceComboCode, type "0", pageNum 1 and pageLimit 5.
            object.put("type","0");
            object.put("pageNum",1);
            object.put("pageLimit",5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The media type names no charset, so OkHttp encodes the JSON string as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),object.toString());
        return RemoteDataSource.getInstance().Apiservice()
                .getQueryCourseOrderInfo(requestBody,AppConstant.extraInformation)
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<VipClassRecommenData> requestVIPCurriculumList() {
        // The VipClassRecommenData goes to subscribers whole, with no dealData check, so an empty
        // recommendation set is not turned into an error here.
        return RemoteDataSource.getInstance().Apiservice()
                .getVIPSeriesInfo(AppConstant.serviceGroupCode,6,AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestExitLogin(String mac, String registeTime, String externalUserId) {
        // mac, registeTime and externalUserId come from the caller and are passed in that order,
        // with no AppConstant identity values besides extraInformation.
        return RemoteDataSource.getInstance().Apiservice()
                .exitLogin(mac, registeTime,externalUserId,AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unwraps the play history list, and throws ServerException with AppConstant.DEAL_DATA_ERROR
     * when the list is null or has no entries. Thrown inside map, it becomes an onError signal.
     */
    private List<PlayRecordData.PlayHitstorysBean> dealData(PlayRecordData data) {
        List<PlayRecordData.PlayHitstorysBean> list = data.getPlayHitstorys();
        if (list == null || list.size() <= 0) {
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "播放历史数据异常");
        }
        return list;
    }

    /**
     * This is the favourite-list counterpart of the overload above. Java picks it from the payload
     * type of the preceding map, and it enforces the same non-empty rule.
     */
    private List<MyCollectionNewData.FavoriteListBean> dealData(MyCollectionNewData data) {
        List<MyCollectionNewData.FavoriteListBean> list = data.getFavoriteList();
        if (list == null || list.size() <= 0) {
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "收藏数据异常");
        }
        return list;
    }
}
