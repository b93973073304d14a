/*
 * Fetches the member's order information as one MyOrderBean, identified by AppConstant.hqhy_token
 * rather than the member code the other models send.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.MyOrderBean;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.mvp.contract.MyOderContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyOrderModel extends BaseModel implements MyOderContract.Model {
    @Override
    public Observable<MyOrderBean> requestOrder() {
        // The request runs on the io scheduler. The mapped MyOrderBean, or whatever HttpResultFunc
        // makes of a failure, is delivered on the main thread, so subscribers can touch views
        // directly.
        return RemoteDataSource.getInstance().Apiservice()
                .queryMemberOrderInfo(AppConstant.hqhy_token,AppConstant.extraInformation)
                .map(new BmsServerResultFunc<MyOrderBean>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
