/*
 * Lists the member's orders page by page and cancels a single order. Both are one-request
 * Observables built from RemoteDataSource, with member, agent, combo and group codes taken from
 * AppConstant, io-thread execution, main-thread delivery and HttpResultFunc error handling.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.OrderListData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.OrderListContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderListModel extends BaseModel implements OrderListContract.Model {
    @Override
    public Observable<String> requestCancleOrder(String order) {
        // Only the order code comes from the caller. The reply is mapped to a String and handed
        // over as is.
        return RemoteDataSource.getInstance().Apiservice()
                .getCancleOrder(AppConstant.memberCode, order,AppConstant.extraInformation)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderListData> requestOrderList(int type, int pageNum, int pageSize) {
        // pageSize is passed before pageNum, followed by a fixed 1. For example,
        // requestOrderList(0, 2, 10) sends type 0, then 10, then 2, then 1.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderList(AppConstant.memberCode, AppConstant.agentCode, AppConstant.comboCode,
                        AppConstant.serviceGroupCode,type, pageSize, pageNum, 1,AppConstant.extraInformation)
                .map(new ServerResultFunc<OrderListData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
