/*
 * Loads one order's details. The caller's order code and type go out with member, agent, combo and
 * service group codes from AppConstant, and the mapped OrderDetailData arrives on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.OrderDetailContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderDetailModel extends BaseModel implements OrderDetailContract.Model {
    @Override
    public Observable<OrderDetailData> requestOrderDetail(String order,int type) {
        // OrderPayDetailModel issues the identical request and mapping, so a change to this
        // endpoint's arguments applies to both.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderDetail(AppConstant.memberCode, order, AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode
                        ,type,AppConstant.extraInformation)
                .map(new ServerResultFunc<OrderDetailData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
