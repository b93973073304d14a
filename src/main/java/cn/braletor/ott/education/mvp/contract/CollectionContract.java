/*
 * Serves the favourites page. getCollection, delete and deleteAll each map to one model request.
 * The view receives the list, a delete notice or a deleteAll notice, and any failure goes to
 * onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * Favourites page: the list, deleting some and
 * deleting all.
 */
public interface CollectionContract {
    interface Model extends IModel {
        /**
         * Takes the same three arguments, in the same order, as the presenter's getCollection.
         */
        Observable<List<MyCollectionNewData.FavoriteListBean>> requestAllCollection(int pageIndex,
                int pageMaxNumber, long time);

        /**
         * The reply is a String, yet the view's setDelete receives the assetCodes argument, not
         * the reply.
         */
        Observable<String> getDelete(String assetCodes);

        /**
         * Takes no arguments, and setDeleteAll receives nothing back.
         */
        Observable<String> getDeleteAll();
    }

    interface View extends IView {
        void setCollection(List<MyCollectionNewData.FavoriteListBean> list);

        void setDelete(String assetCodes);

        void setDeleteAll();

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getCollection(int pageIndex, int pageMaxNumber, long time);

        void delete(String assetCodes);

        void deleteAll();
    }
}
