/*
 * Serves the start screen. Each presenter method maps to one model request on the same subject,
 * for example goDeviceHotFix to requestDeviceHotFix and goRecommend to requestRecommend. Six
 * requests have a matching view callback. requestReportVersion and requestLogout emit a String
 * with no setter, so only onError can report on them.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.tinker.bean.HotFixBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * Start screen: hot fix, upgrade, device auth and init,
 * version report, logout, token check, the propaganda config and the start-up posters.
 */
public interface GuideContract {
    interface Model extends IModel {
        Observable<HotFixBean> requestDeviceHotFix();

        /**
         * upgrade passes the same mac and comboCode pair.
         */
        Observable<UpgradeData> requestUpgrade(String mac, String comboCode);

        Observable<InitData> requestAuthAndInit();

        Observable<String> requestReportVersion();

        Observable<String> requestLogout();

        /**
         * Emits a String, the same type as checkTokenSuccess's memberCode parameter.
         */
        Observable<String> requestCheckToken();

        /**
         * Same signature as DetailPlayerContract's requestDetailPropaganda, keyed by a model name.
         */
        Observable<DetailPropagandaData> requestDetailPropaganda(String modelName);

        /**
         * goRecommend takes the same int, and setRecommendSuccess receives the list.
         */
        Observable<List<ExitRecommendData>> requestRecommend(int boxType);
    }

    interface View extends IView {
        void setDeviceHotFix(HotFixBean hotFix);

        void setUpgradeSuccess(UpgradeData upgradeData);

        void initSuccess(InitData initData);

        void checkTokenSuccess(String memberCode);

        void setPropagandaData(DetailPropagandaData data);

        void setRecommendSuccess(List<ExitRecommendData> data);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void goDeviceHotFix();

        void upgrade(String mac, String comboCode);

        void goAuthAndInit();

        void reportVersion();

        void logout();

        void checkToken();

        void goDetailPropaganda(String modelName);

        void goRecommend(int boxType);
    }
}
