/*
 * Declares the roles of the "My" tab. The Model returns the VIP state, three separate lists, the
 * VIP course recommendations and a logout call. The View receives the VIP state, one combined
 * list, the logout outcome and errors.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.MyAllData;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * The "My" tab: VIP state, history, favourites, courses, VIP
 * courses and logout.
 */
public interface MyContract {
    interface Model extends IModel {
        Observable<MyVipData> requestMyVip();

        Observable<List<PlayRecordData.PlayHitstorysBean>> requestAllPlayHistory();

        Observable<List<MyCollectionNewData.FavoriteListBean>> requestAllCollection();

        Observable<List<MyCourseData>> requestMyCourse();

        Observable<VipClassRecommenData> requestVIPCurriculumList();

        /**
         * Logout needs the MAC, a registration time and an external user id, but goExitLogin takes
         * none of them, so the Presenter has to supply them itself.
         */
        Observable<String> requestExitLogin(String mac, String registeTime, String externalUserId);
    }

    interface View extends IView {
        void setMyVip(MyVipData myVipData);

        /**
         * Receives one combined List of MyAllData rather than the separate history, favourite and
         * course lists the Model returns.
         */
        void setAllData(List<MyAllData> list);

        void setExitState();

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void goMyVip();

        /**
         * The isEmpty flags on the three list calls have no counterpart in the Model requests,
         * which take no arguments.
         */
        void goAllPlayHistory(boolean isEmpty);

        void goAllCollection(boolean isEmpty);

        void goMyCourse(boolean isEmpty);

        void goVIPCurriculumList();

        void goExitLogin();
    }
}
