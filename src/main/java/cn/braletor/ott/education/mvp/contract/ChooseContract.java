package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.ListTagData;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * Filter of the category list: the filter tags and one page of the
 * series with a chosen tag value (the keyword search of the model is not used by the screen).
 */
public interface ChooseContract {
    interface Model extends IModel {
        Observable<List<ListTagData>> requestTags();

        Observable<SearchResultsData> requestTagList(String keyWords, int pageNum, int pageSize);

        Observable<SearchResultsData> requestChooseList(String fid, String label, int pageNum,
                int pageCount);
    }

    interface View extends IView {
        void setTags(List<ListTagData> tags);

        void setChooseList(SearchResultsData data);

        /**
         * Tag and list failures share this callback; getErrorName tells them apart when the
         * presenter sets it.
         */
        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getTags();

        /**
         * label carries the chosen value of a tag from the list given to setTags.
         */
        void getChooseList(String fid, String label, int pageNum, int pageCount);
    }
}
