/*
 * Declares the member centre's roles. The Model has five requests: VIP state, the member's order,
 * upgrade rules, the upgrade itself and the rights page URL. The View has a setter for each of the
 * five results, plus onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.ClassUpRuleData;
import cn.braletor.ott.education.entity.MyOrderBean;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Member centre: VIP state, what the member holds until when, the upgrade rule and the upgrade,
 * the rights page address.
 */
public interface MemberCenterContract {
    interface Model extends IModel {
        Observable<MyVipData> requestMemberVip();

        Observable<MyOrderBean> requestMemberOrder();

        Observable<ClassUpRuleData> requestUpgradeRules();

        Observable<String> requestUpGrade(String memberTypeCode, String packageCode);

        Observable<String> requestVipRightUrl();
    }

    interface View extends IView {
        void setMemberVip(MyVipData data);

        void setMemberOrder(MyOrderBean bean);

        void setUpgradeRules(ClassUpRuleData data);

        void setUpGrade(String result);

        void setVipRightUrl(String url);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        /**
         * No Presenter method matches requestMemberOrder or requestUpgradeRules by name, yet the
         * View has setMemberOrder and setUpgradeRules.
         */
        void getMemberState();

        /**
         * Takes the member type code and package code in the same order as requestUpGrade; the
         * View gets the result as a plain String.
         */
        void upGrade(String memberTypeCode, String packageCode);

        void getVipRightUrl();
    }
}
