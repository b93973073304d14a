/*
 * Declares the search page's roles. The Model returns hot words by type and a page of results
 * filtered by keyword, subject, stage, resource and order type. The View gets each list, or an
 * ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.SearchEverybodyData;
import cn.braletor.ott.education.entity.SearchHotData;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * Search page: hot words and the results for a keyword (the model's
 * "everybody" list is not used by the screen).
 */
public interface SearchContract {
    interface Model extends IModel {
        Observable<List<SearchHotData>> requestSearchHotData(int type);

        /**
         * The Model names the page argument selectpageNum and the Presenter names it pageNum, in
         * the same position before pageSize.
         */
        Observable<List<SearchListInfo>> requestSearchData(String keyWords, String subjectCode,
                String stageCode, String resourceCode, String orderType, int selectpageNum,
                int pageSize);

        Observable<SearchEverybodyData> requestEveryBody(int pageSize, String comboCode,
                String refCode);
    }

    interface View extends IView {
        void setSearchHot(List<SearchHotData> list);

        void setSearchData(List<SearchListInfo> list);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        /**
         * Takes the same int type as requestSearchHotData.
         */
        void getSearchHot(int type);

        void getSearchData(String keyWords, String subjectCode, String stageCode,
                String resourceCode, String orderType, int pageNum, int pageSize);
    }
}
