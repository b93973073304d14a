/*
 * Declares the roles of the play history page. The Model lists history page by page and deletes
 * one series or all of them. The View gets the list, the deleted series code, a signal that all
 * were deleted, or errors.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * Play history page: the list, deleting one series
 * and deleting all.
 */
public interface PlayHistoryContract {
    interface Model extends IModel {
        /**
         * Takes pageSize before pageNum, and getPlayHistory uses the same order.
         */
        Observable<List<PlayRecordData.PlayHitstorysBean>> requestAllPlayHistory(int pageSize,
                int pageNum);

        /**
         * Needs member, user, combo, service group and area codes, but the Presenter's delete
         * takes only a series code and deleteAll takes nothing, so the Presenter supplies the
         * rest.
         */
        Observable<String> getDelete(String memberCode, String userCode, String seriesCodes,
                String combocode, String serviceGroup, String areaCode);

        Observable<String> getDeleteAll(String memberCode, String userCode, String comboCode,
                String serviceGroupCode, String areaCode);
    }

    interface View extends IView {
        void setPlayHistory(List<PlayRecordData.PlayHitstorysBean> list);

        /**
         * Takes a series code, the same type as the argument of delete.
         */
        void setDelete(String seriesCode);

        void setDeleteAll();

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getPlayHistory(int pageSize, int pageNum);

        void delete(String seriesCode);

        void deleteAll();
    }
}
