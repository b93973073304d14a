/*
 * Requests one page of coupons of the given type, unwrapping the reply with BmsServerResultFunc
 * and recovering errors through HttpResultFunc, with the call on io and results on the main
 * thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.mvp.contract.CouponContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CouponModel extends BaseModel implements CouponContract.Model {

    @Override
    public Observable<CouponBean> requestCoupon(String type, int pageIndex,int pageMaxNumber) {
        // Only type, the paging values and AppConstant.extraInformation are sent, pageIndex before
        // pageMaxNumber.
        return RemoteDataSource.getInstance().Apiservice()
                .getCoupon(type,pageIndex,pageMaxNumber,AppConstant.extraInformation)
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
