/*
 * Creates an activity order for a goods and product code, and checks an order result through the
 * cycle endpoint. Each is a single-request Observable run on the io scheduler, delivered on the
 * main thread, with HttpResultFunc handling failures.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.OrderCreateActivityData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.OrderPriceContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderPriceModel extends BaseModel implements OrderPriceContract.Model {
    @Override
    public Observable<OrderCreateActivityData> requestCreateActivityOrder(String goodCode
            , String productCode, String clientType) {
        // Member and combo codes come from AppConstant. The fixed 98 and the three empty strings
        // are sent as they stand, between productCode and clientType. The reply is mapped with
        // BmsServerResultFunc, while the result check below uses ServerResultFunc.
        return RemoteDataSource.getInstance().Apiservice()
                .createActivityOrder(AppConstant.memberCode, AppConstant.comboCode, goodCode, productCode,
                        98, "", "", "", clientType,AppConstant.extraInformation)
                .map(new BmsServerResultFunc<OrderCreateActivityData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderResultData> requestOrderResultCycle(String clientType, String productCode) {
        // The two caller strings go through unchanged. Each subscription makes one request, and
        // nothing here repeats it.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderResultCycle(clientType,productCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<OrderResultData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
