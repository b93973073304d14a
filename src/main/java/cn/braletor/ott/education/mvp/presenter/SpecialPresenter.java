/*
 * Loads the two data shapes a special page can use, SpecialData and SpecialGData, both keyed by
 * the same package code, and forwards each to its own view setter. The two calls are independent
 * and nothing cancels an earlier one. Both failures carry the same error name, so the view's
 * onError cannot tell which one failed.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.entity.SpecialGData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.SpecialContract;

/**
 * Requests the package and hands it or the error to
 * the special page.
 */
public class SpecialPresenter extends BasePresenter<SpecialContract.View, SpecialContract.Model>
        implements SpecialContract.Presenter {

    public SpecialPresenter(SpecialContract.View rootView, SpecialContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getSpecialData(String packageCode) {
        // If the same package is asked for twice quickly, both answers reach the view, in the
        // order they arrive.
        mModel.requestSpecialData(packageCode).as(bindLifecycle()).subscribe(new Observer<SpecialData>() {
            @Override
            public void onSuccess(SpecialData data) {
                mRootView.setSpecialData(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.SPECIAL_REQUEST_DATA);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getSpecialGData(String packageCode) {
        mModel.requestSpecialGData(packageCode).as(bindLifecycle()).subscribe(new Observer<SpecialGData>() {
            @Override
            public void onSuccess(SpecialGData data) {
                mRootView.setSpecialGData(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.SPECIAL_REQUEST_DATA);
                mRootView.onError(e);
            }
        });
    }
}
