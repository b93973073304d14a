/*
 * Feeds the member centre screen. getMemberState fires three independent requests at once (VIP
 * state, held order, upgrade rules), and each result reaches the view on its own, in whatever
 * order the responses arrive. upGrade and getVipRightUrl are single requests. Every failure except
 * the rights URL one is tagged with an error name before onError.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.ClassUpRuleData;
import cn.braletor.ott.education.entity.MyOrderBean;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MemberCenterContract;

/**
 * Member centre: VIP state, holdings with their expiry and the upgrade rule (read together), the
 * upgrade itself and the rights page address.
 */
public class MemberCenterPresenter extends BasePresenter<MemberCenterContract.View, MemberCenterContract.Model> implements MemberCenterContract.Presenter {

    public MemberCenterPresenter(MemberCenterContract.View mRootView, MemberCenterContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void getMemberState() {
        // The three requests are not chained: a failure in one does not stop the others, so the
        // view may get up to three onError calls.
        mModel.requestMemberVip().as(bindLifecycle()).subscribe(new Observer<MyVipData>() {
            @Override
            public void onSuccess(MyVipData data) {
                mRootView.setMemberVip(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MEMBER_CENTER_VIP);
                mRootView.onError(e);
            }
        });
        mModel.requestMemberOrder().as(bindLifecycle()).subscribe(new Observer<MyOrderBean>() {
            @Override
            public void onSuccess(MyOrderBean bean) {
                mRootView.setMemberOrder(bean);
            }

            @Override
            public void onFail(ApiException e) {
                // MEMBER_CENTER_MOUTH tags a failure of the order request.
                e.setErrorName(AppConstant.MEMBER_CENTER_MOUTH);
                mRootView.onError(e);
            }
        });
        mModel.requestUpgradeRules().as(bindLifecycle()).subscribe(new Observer<ClassUpRuleData>() {
            @Override
            public void onSuccess(ClassUpRuleData data) {
                mRootView.setUpgradeRules(data);
            }

            @Override
            public void onFail(ApiException e) {
                // This name is shared with the failure in upGrade, so the two cannot be told apart
                // by name alone.
                e.setErrorName(AppConstant.MEMBER_CENTER_CLASS_UP);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void upGrade(String memberTypeCode, String packageCode) {
        // Both codes are forwarded unchanged, and the raw result string goes to setUpGrade.
        mModel.requestUpGrade(memberTypeCode, packageCode).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String result) {
                mRootView.setUpGrade(result);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MEMBER_CENTER_CLASS_UP);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getVipRightUrl() {
        mModel.requestVipRightUrl().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String url) {
                mRootView.setVipRightUrl(url);
            }

            @Override
            public void onFail(ApiException e) {
                // Unlike every other failure in this class, no error name is set here.
                mRootView.onError(e);
            }
        });
    }
}
