/*
 * Serves an order payment detail screen with two single-request Observables: the order's details
 * and a result check through the cycle endpoint. Both run on the io scheduler, deliver on the main
 * thread and send failures to HttpResultFunc.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.OrderPayDetailContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderPayDetailModel extends BaseModel implements OrderPayDetailContract.Model {

    @Override
    public Observable<OrderDetailData> requestOrderDetail(String order,int type) {
        // OrderDetailModel sends the same request with the same AppConstant values and mapping.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderDetail(AppConstant.memberCode, order, AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode
                        ,type,AppConstant.extraInformation)
                .map(new ServerResultFunc<OrderDetailData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderResultData> requestOrderResultCycle(String clientType, String productCode) {
        // The two caller strings are sent unchanged in the order given. This chain issues one
        // request per subscription and adds no repeat, so checking again needs a new subscription
        // or a repeat operator on the caller's side.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderResultCycle(clientType,productCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<OrderResultData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
