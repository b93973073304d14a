/*
 * Builds the network requests for the birthday-coupon dialog. Each call goes through
 * RemoteDataSource's API service and unwraps the server result with a result function. Failures
 * are routed through HttpResultFunc. The request is subscribed on the io scheduler and delivered
 * on the Android main thread, so callers can update views directly.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.QueryoOrReceiveCouponData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.BirthDialogContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BirthDialogModel extends BaseModel implements BirthDialogContract.Model{
  @Override
  public Observable<String> requestCoupon() {
    // The request sends AppConstant.hqhy_token and extraInformation, and the response is unwrapped
    // with ServerResultFunc.
    return RemoteDataSource.getInstance().Apiservice().getBirthCoupon(AppConstant.hqhy_token,AppConstant.extraInformation)
            .map(new ServerResultFunc<>())
            .onErrorResumeNext(new HttpResultFunc())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<QueryoOrReceiveCouponData> requestQueryoOrReceiveCoupon(int userId) {
    // This response is unwrapped with BmsServerResultFunc rather than ServerResultFunc, so it
    // follows a different server result envelope than requestCoupon.
    return RemoteDataSource.getInstance().Apiservice().queryoOrReceiveCoupon(userId,AppConstant.extraInformation)
            .map(new BmsServerResultFunc<>())
            .onErrorResumeNext(new HttpResultFunc())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
  }
}
