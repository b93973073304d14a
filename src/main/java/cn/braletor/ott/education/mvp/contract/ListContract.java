/*
 * Loads the category menu and one page of a category's series. getCategory and getListData each go
 * through a model Observable. Results reach setCategory and setListData, and failures reach
 * onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.ListCateGoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * Category list: the category menu and one page of a category's series.
 */
public interface ListContract {
    interface Model extends IModel {
        Observable<List<ListCateGoryData>> requestCategory();

        /**
         * Paged by pageNumber and pageLimit; the presenter's getListData takes the same three
         * arguments.
         */
        Observable<ListData> requestListData(String categoryCode, int pageNumber, int pageLimit);
    }

    interface View extends IView {
        void setCategory(List<ListCateGoryData> list);

        void setListData(ListData data);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getCategory();

        void getListData(String categoryCode, int pageNumber, int pageLimit);
    }
}
