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

/**
 * Order creation, result polling and coupon lookup for the code/QR purchase flow; member, agent,
 * combo and service group come from AppConstant, not from callers.
 */
public class OrderCodeModel extends BaseModel implements OrderCodeContract.Model {
    @Override
    public Observable<OrderCreateOrderData> createPreOrder(String productCode, String couponCode,
                                                           String activity, String payMoney,
                                                           String promotionCode, String clientType, String orderSource) {
        // The current time in milliseconds is sent as a string, e.g. 1700000000000 becomes
        // "1700000000000", so each pre-order call carries a distinct value.
        return RemoteDataSource.getInstance().Apiservice()
                .createPreOrder(productCode, AppConstant.memberCode,
                        AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode,
                        couponCode, activity, orderSource, payMoney, "" + System.currentTimeMillis(),
                        promotionCode, clientType,AppConstant.extraInformation)
                .map(new ServerResultFunc<OrderCreateOrderData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderResultData> requestOrderResult(String productCode, String orderSource) {
        // The third argument is always "1" for this flow.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderResult(productCode, orderSource, "1",AppConstant.extraInformation)
                .map(new ServerResultFunc<OrderResultData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestCreateFreeOrderResult(String productCode) {
        return RemoteDataSource.getInstance().Apiservice()
                .createFreeOrder(productCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderResultData> requestOrderResultCycle(String productCode, String clientType) {
        // Here productCode is passed first and clientType second; other models call
        // getOrderResultCycle with these two in the reverse order, so check the parameter names
        // before reusing a call.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderResultCycle(productCode,clientType,AppConstant.extraInformation)
                .map(new ServerResultFunc<OrderResultData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CouponBean> requestCoupon(String productCode, int clientType, int pageNum, int pageLimit) {
        // Coupons use the BMS envelope while the order calls in this class use ServerResultFunc;
        // keep each pairing when editing.
        return RemoteDataSource.getInstance().Apiservice()
                .getCoupon(productCode,clientType,pageNum,pageLimit,AppConstant.extraInformation)
                .map(new BmsServerResultFunc<CouponBean>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
