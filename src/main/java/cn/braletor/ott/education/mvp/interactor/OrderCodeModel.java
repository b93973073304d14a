/*
 * Backs a paid-order flow: creating a pre-order, checking its result by two endpoints, creating a
 * free order and listing coupons. Each call is a single-request Observable run on the io
 * scheduler, delivered on the main thread, with errors handed to HttpResultFunc. The model keeps
 * no state. Values that link the calls, such as the pre-order code for the result checks, must be
 * passed in by the caller.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.OrderCreateOrderData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.OrderCodeContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderCodeModel extends BaseModel implements OrderCodeContract.Model {
    @Override
    public Observable<OrderCreateOrderData> createPreOrder(String productCode, String vendorPolicyCode,
                                                           String price, String seriesCode,
                                                           String couponCode, String couponDictionaryCode, String source) {
        // AppConstant supplies memberCode, agentCode, comboCode and serviceGroupCode around the
        // caller's values. source is sent before seriesCode, the reverse of this method's
        // parameter order. The timestamp argument is the current epoch milliseconds as a decimal
        // string, so calls made in different milliseconds send different values.
        return RemoteDataSource.getInstance().Apiservice()
                .createPreOrder(productCode, AppConstant.memberCode,
                        AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode,
                        vendorPolicyCode, price, source, seriesCode, "" + System.currentTimeMillis(),
                        couponCode, couponDictionaryCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<OrderCreateOrderData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderResultData> requestOrderResult(String memberCode, String preOrderCode) {
        // Checks the result once, with a fixed "1". memberCode comes from the caller here, not
        // from AppConstant.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderResult(memberCode, preOrderCode, "1",AppConstant.extraInformation)
                .map(new ServerResultFunc<OrderResultData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestCreateFreeOrderResult(String orderCode) {
        // Only the order code and extraInformation go out, and the reply is mapped to a String for
        // the subscriber.
        return RemoteDataSource.getInstance().Apiservice()
                .createFreeOrder(orderCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderResultData> requestOrderResultCycle(String memberCode, String preOrderCode) {
        // memberCode first and the pre-order code second, as getOrderResultCycle takes them.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderResultCycle(memberCode,preOrderCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<OrderResultData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CouponBean> requestCoupon(String type, int price, int pageNum, int pageSize) {
        // Coupons are mapped with BmsServerResultFunc, unlike the order calls above. price is an
        // int here while createPreOrder takes it as a String, and pageNum is passed before
        // pageSize.
        return RemoteDataSource.getInstance().Apiservice()
                .getCoupon(type,price,pageNum,pageSize,AppConstant.extraInformation)
                .map(new BmsServerResultFunc<CouponBean>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
