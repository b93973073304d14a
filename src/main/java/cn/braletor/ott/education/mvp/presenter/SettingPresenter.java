/*
 * Runs the settings page's three requests, each bound to the page's lifecycle, and passes results
 * to the view. Logout and the order list tag their failures with their own error names before
 * calling the view's onError, while the rights URL request reports only success.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.SettingContract;

/**
 * Logout, the user's orders and the VIP rights URL.
 */
public class SettingPresenter extends BasePresenter<SettingContract.View, SettingContract.Model>
        implements SettingContract.Presenter {

    public SettingPresenter(SettingContract.View rootView, SettingContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void exitLogin() {
        // Logout sends the device MAC, the current epoch time in milliseconds turned into a string
        // by concatenation with "", and an external id, all read from AppConstant at call time.
        mModel.requestExitLogin(AppConstant.macAddress, System.currentTimeMillis() + "", AppConstant.hqhy_exteranlId)
                .as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                // The reply string is not used; any success counts as logged out.
                mRootView.setExitState();
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.LOGIN_REQUEST_EXIT);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getUserAllOrder(int orderType, int pageLimit, int pageNum) {
        // Order type, page size and page number pass straight to the model, so paging is left to
        // the caller.
        mModel.requestUserAllOrder(orderType, pageLimit, pageNum).as(bindLifecycle()).subscribe(new Observer<UserOrdersData>() {
            @Override
            public void onSuccess(UserOrdersData data) {
                mRootView.setUserAllOrder(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.SETTING_REQUEST_ALL_ORDER);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getVipRightUrl() {
        // no request code for this one: on failure the URL stays empty and is asked again next time
        mModel.requestVipRightUrl().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String url) {
                mRootView.setVipRightUrl(url);
            }

            @Override
            public void onFail(ApiException e) {
            }
        });
    }
}
