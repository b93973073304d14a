/*
 * Issues the start screen's server calls: hot-fix check, upgrade check, auth and init, version
 * report, logout, token check, propaganda and exit recommendations, each bound with
 * bindLifecycle(). A success goes to its own view callback. Every failure except reportVersion's
 * passes through fail(). The class keeps no state and chains no request on another, so the calling
 * order is the view's.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.GuideContract;
import cn.braletor.ott.education.tinker.bean.HotFixBean;

import java.util.List;

/**
 * Runs the start screen's requests and hands each result,
 * or the error named by its request code, to the view.
 */
public class GuidePresenter extends BasePresenter<GuideContract.View, GuideContract.Model> implements GuideContract.Presenter {

    public GuidePresenter(GuideContract.View rootView, GuideContract.Model model) {
        super(rootView, model);
    }

    /**
     * Sets the name first, so the exception already carries it when onError receives it.
     */
    private void fail(ApiException e, String errorName) {
        e.setErrorName(errorName);
        mRootView.onError(e);
    }

    @Override
    public void goDeviceHotFix() {
        mModel.requestDeviceHotFix().as(bindLifecycle()).subscribe(new Observer<HotFixBean>() {
            @Override
            public void onSuccess(HotFixBean bean) {
                mRootView.setDeviceHotFix(bean);
            }

            @Override
            public void onFail(ApiException e) {
                fail(e, AppConstant.GUIDE_REQUEST_HOTFIX);
            }
        });
    }

    @Override
    public void upgrade(String mac, String comboCode) {
        mModel.requestUpgrade(mac, comboCode).as(bindLifecycle()).subscribe(new Observer<UpgradeData>() {
            @Override
            public void onSuccess(UpgradeData data) {
                mRootView.setUpgradeSuccess(data);
            }

            @Override
            public void onFail(ApiException e) {
                fail(e, AppConstant.GUIDE_REQUEST_UPGRADE);
            }
        });
    }

    @Override
    public void goAuthAndInit() {
        mModel.requestAuthAndInit().as(bindLifecycle()).subscribe(new Observer<InitData>() {
            @Override
            public void onSuccess(InitData data) {
                mRootView.initSuccess(data);
            }

            @Override
            public void onFail(ApiException e) {
                fail(e, AppConstant.GUIDE_REQUEST_AUTH);
            }
        });
    }

    //上报版本号，结果不处理
    @Override
    public void reportVersion() {
        // Even a failure is dropped; neither callback reaches the view.
        mModel.requestReportVersion().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFail(ApiException e) {
            }
        });
    }

    @Override
    public void logout() {
        // Success calls nothing on the view; only a failure, tagged LOGIN_REQUEST_EXIT, is
        // reported.
        mModel.requestLogout().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFail(ApiException e) {
                fail(e, AppConstant.LOGIN_REQUEST_EXIT);
            }
        });
    }

    @Override
    public void checkToken() {
        mModel.requestCheckToken().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String memberCode) {
                // The reply string is passed on as the member code.
                mRootView.checkTokenSuccess(memberCode);
            }

            @Override
            public void onFail(ApiException e) {
                // The token check's failure carries PERSONAL_REQUEST_UPDATE_INFO, not a GUIDE_
                // name, so the view sees it under that code.
                fail(e, AppConstant.PERSONAL_REQUEST_UPDATE_INFO);
            }
        });
    }

    @Override
    public void goDetailPropaganda(String modelName) {
        mModel.requestDetailPropaganda(modelName).as(bindLifecycle()).subscribe(new Observer<DetailPropagandaData>() {
            @Override
            public void onSuccess(DetailPropagandaData data) {
                mRootView.setPropagandaData(data);
            }

            @Override
            public void onFail(ApiException e) {
                // Unlike the detail screen's propaganda request, a failure here is reported,
                // tagged GUIDE_REQUEST_RETURN_TYPE.
                fail(e, AppConstant.GUIDE_REQUEST_RETURN_TYPE);
            }
        });
    }

    @Override
    public void goRecommend(int boxType) {
        // boxType goes to the model unchanged, and the whole list goes to setRecommendSuccess.
        mModel.requestRecommend(boxType).as(bindLifecycle()).subscribe(new Observer<List<ExitRecommendData>>() {
            @Override
            public void onSuccess(List<ExitRecommendData> data) {
                mRootView.setRecommendSuccess(data);
            }

            @Override
            public void onFail(ApiException e) {
                fail(e, AppConstant.GUIDE_REQUEST_RECOMMEND);
            }
        });
    }
}
