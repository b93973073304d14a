/*
 * Defines the settings screen flow: the Presenter triggers order listing, logout and fetching the
 * VIP-rights URL, the Model returns RxJava Observables for each, and the View gets the results or
 * an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface SettingContract {
  interface Model extends IModel {
    /**
     * The three codes passed here are the target user's and are sent alongside the app's own
     * codes, as SettingModel shows.
     */
    Observable<UserOrdersData> requestUserAllOrder(int memberCode, int agentCode, int serviceGroupCode);

    Observable<String> requestExitLogin(String mac, String registeTime, String externalUserId);

    Observable<String> requestVipRightUrl();
  }

  interface View extends IView {
    void onError(ApiException exception);
    void setExitState();
    void setUserAllOrder(UserOrdersData userOrderData);

    void setVipRightUrl(String url);
  }

  interface Presenter extends IPresenter {
    /**
     * Unlike requestExitLogin, the Presenter's exitLogin takes no arguments, so the Presenter must
     * supply mac, registration time and external user id itself.
     */
    void exitLogin();

    void getUserAllOrder(int memberCode, int agentCode, int serviceGroupCode);

    void getVipRightUrl();
  }

}
