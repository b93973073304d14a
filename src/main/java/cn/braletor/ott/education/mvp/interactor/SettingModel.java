/*
 * Builds the settings screen's network calls: listing the user's orders, logging out and fetching
 * the VIP-rights URL. Each call goes through RemoteDataSource's API service, maps the wrapped
 * result with a server result function and turns errors via HttpResultFunc. The request is
 * subscribed on the io scheduler and observed on the Android main thread, so the returned
 * Observable can drive views directly.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.SettingContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingModel extends BaseModel implements SettingContract.Model {
  @Override
  public Observable<UserOrdersData> requestUserAllOrder(int memberCode, int agentCode, int serviceGroupCode) {
    // The app's own member, agent, combo and service-group codes from AppConstant are sent first.
    // They are followed by the caller's three codes, the constant 2 and extraInformation, so
    // argument order matters.
    return RemoteDataSource.getInstance().Apiservice().getUserAllOrder(AppConstant.memberCode,AppConstant.agentCode,AppConstant.comboCode,
            AppConstant.serviceGroupCode,memberCode,agentCode,serviceGroupCode,2,AppConstant.extraInformation)
            .map(new ServerResultFunc<>())
            .onErrorResumeNext(new HttpResultFunc())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<String> requestExitLogin(String mac, String registeTime, String externalUserId) {
    // The three identifying values are passed through unchanged, along with
    // AppConstant.extraInformation.
    return RemoteDataSource.getInstance().Apiservice().exitLogin(mac,registeTime,externalUserId,AppConstant.extraInformation)
            .map(new ServerResultFunc<>())
            .onErrorResumeNext(new HttpResultFunc())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<String> requestVipRightUrl() {
    // This is the only call in this class unwrapped with BmsServerResultFunc; the other two use
    // ServerResultFunc.
    return RemoteDataSource.getInstance().Apiservice().getVipRightsUrl(AppConstant.extraInformation)
            .map(new BmsServerResultFunc<>())
            .onErrorResumeNext(new HttpResultFunc())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
  }
}
