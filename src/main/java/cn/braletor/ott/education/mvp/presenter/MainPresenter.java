/*
 * Loads the home navigation and whether the birthday coupon was received, as two separate requests
 * whose results go straight to the view. Each failure is tagged with its own error name before
 * reaching onError, so the view can tell which call failed.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.entity.IsRecivedBirthdayCoupon;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MainContract;

public class MainPresenter extends BasePresenter<MainContract.View, MainContract.Model> implements MainContract.Presenter {

    public MainPresenter(MainContract.View rootView, MainContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getNavigation() {
        // The two methods are independent; neither waits for the other or reads its result.
        mModel.requestNavigation().as(bindLifecycle()).subscribe(new Observer<HomeNavigationData>() {
            @Override
            public void onSuccess(HomeNavigationData data) {
                mRootView.setNavigation(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MAIN_REQUEST_NAV);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getIsRecivedBirthdayCoupon() {
        mModel.requestIsRecivedBirthdayCoupon().as(bindLifecycle()).subscribe(new Observer<IsRecivedBirthdayCoupon>() {
            @Override
            public void onSuccess(IsRecivedBirthdayCoupon data) {
                mRootView.setIsRecivedBirthdayCoupon(data);
            }

            @Override
            public void onFail(ApiException e) {
                // The coupon failure uses a different name from the navigation failure, so one
                // onError can handle both.
                e.setErrorName(AppConstant.MAIN_REQUEST_ACT_COUPON);
                mRootView.onError(e);
            }
        });
    }
}
