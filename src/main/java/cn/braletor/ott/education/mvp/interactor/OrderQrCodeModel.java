/*
 * Checks an order's result for a QR code payment screen through the cycle endpoint, running the
 * request on the io scheduler and delivering the mapped OrderResultData on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.OrderQrCodeContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderQrCodeModel extends BaseModel implements OrderQrCodeContract.Model {

    @Override
    public Observable<OrderResultData> requestOrderResultCycle(String clientType, String productCode) {
        // One request per subscription, with no repeat or delay in this chain. Failures from the
        // request or the ServerResultFunc mapping go to HttpResultFunc.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderResultCycle(clientType,productCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<OrderResultData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
