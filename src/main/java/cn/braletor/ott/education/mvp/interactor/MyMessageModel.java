/*
 * Pages through the member's messages and reports a message's status, both keyed by the memberCode
 * in AppConstant. Both replies are unwrapped by BmsServerResultFunc and errors go to
 * HttpResultFunc. Each call runs on the io scheduler and its result arrives on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.mvp.contract.MyMessageContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyMessageModel extends BaseModel implements MyMessageContract.Model {

    @Override
    public Observable<List<MyMessageData>> requestMyMessages(int pageNum, int pageLimit) {
        // pageNum comes before pageLimit in this endpoint
        return RemoteDataSource.getInstance().Apiservice()
                .getMyMessages(AppConstant.memberCode, pageNum, pageLimit, AppConstant.extraInformation)
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestReportMsgStatus(String msgCode) {
        // code "1": the message has been read
        return RemoteDataSource.getInstance().Apiservice()
                .getReportMsgStatus(AppConstant.memberCode, msgCode, "1", AppConstant.extraInformation)
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
