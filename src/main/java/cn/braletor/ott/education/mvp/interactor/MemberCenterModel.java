/*
 * Supplies the member centre's data: the member's VIP status, order info, the class upgrade rules,
 * the upgrade request itself and the rights page URL. All five chains share the same tail: errors
 * resumed through HttpResultFunc, network work on the io scheduler, results on the main thread.
 * Four replies are unwrapped with BmsServerResultFunc; only requestUpGrade uses ServerResultFunc.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.ClassUpRuleData;
import cn.braletor.ott.education.entity.MyOrderBean;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.MemberCenterContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Member centre requests; the member comes from AppConstant (memberCode, token, extraInformation).
 */
public class MemberCenterModel extends BaseModel implements MemberCenterContract.Model {

    @Override
    public Observable<MyVipData> requestMemberVip() {
        // Only extraInformation is sent, so this query carries no token or memberCode of its own.
        return RemoteDataSource.getInstance().Apiservice().getQueryMemberVip(AppConstant.extraInformation)
                .map(new BmsServerResultFunc<MyVipData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<MyOrderBean> requestMemberOrder() {
        // This is the only request in the class that sends hqhy_token, so the stored token's value
        // matters to this call alone here.
        return RemoteDataSource.getInstance().Apiservice().queryMemberOrderInfo(AppConstant.hqhy_token, AppConstant.extraInformation)
                .map(new BmsServerResultFunc<MyOrderBean>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ClassUpRuleData> requestUpgradeRules() {
        // The rules take no caller input; the same extraInformation is their only argument.
        return RemoteDataSource.getInstance().Apiservice().queryUpgradeRules(AppConstant.extraInformation)
                .map(new BmsServerResultFunc<ClassUpRuleData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestUpGrade(String memberTypeCode, String packageCode) {
        // The caller's memberTypeCode and packageCode go out with the memberCode read from
        // AppConstant when this method runs; nothing here checks them for null or empty.
        return RemoteDataSource.getInstance().Apiservice()
                .upGrade(AppConstant.memberCode, memberTypeCode, packageCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestVipRightUrl() {
        // Built the same way as DredgeVipsModel.requestVipRightUrl, with the same result function.
        return RemoteDataSource.getInstance().Apiservice().getVipRightsUrl(AppConstant.extraInformation)
                .map(new BmsServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
