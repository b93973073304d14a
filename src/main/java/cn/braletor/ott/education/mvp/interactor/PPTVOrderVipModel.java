/*
 * Gives a VIP order screen two single-request Observables. Each reads its identity codes from
 * AppConstant when called, runs on the io scheduler, delivers on the main thread and hands
 * failures to HttpResultFunc.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.PPTVOrderVipContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * VIP order screen: the member's order list plus the price list for the current combo.
 * getUserAllOrder takes orderType, pageLimit, pageNum: orderStatus, itemSize, pageNum go there.
 */
public class PPTVOrderVipModel extends BaseModel implements PPTVOrderVipContract.Model {
    @Override
    public Observable<UserOrdersData> requestUserAllOrder(int pageNum, int itemSize, int orderStatus) {
        // For example, requestUserAllOrder(1, 10, 3) sends 3, then 10, then 1, followed by the
        // fixed 2. The reply is mapped to UserOrdersData with ServerResultFunc.
        return RemoteDataSource.getInstance().Apiservice()
                .getUserAllOrder(AppConstant.memberCode, AppConstant.agentCode, AppConstant.comboCode,
                        AppConstant.serviceGroupCode, orderStatus, itemSize
                        , pageNum,2,AppConstant.extraInformation)
                .map(new ServerResultFunc<UserOrdersData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderPricesData> requestOrderPriceList() {
        // Takes no caller input: the serviceGroupCode and comboCode held in AppConstant at call
        // time pick the prices. It maps with BmsServerResultFunc, unlike the order list above.
        return RemoteDataSource.getInstance().Apiservice()
                .getAllAssetPrices(AppConstant.serviceGroupCode, AppConstant.comboCode,AppConstant.extraInformation)
                .map(new BmsServerResultFunc<OrderPricesData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
