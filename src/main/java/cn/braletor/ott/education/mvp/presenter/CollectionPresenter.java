/*
 * Pages through the user's favourites and deletes one group or all of them, passing each outcome
 * to the view. Each method subscribes to a model request bound with bindLifecycle(); a success
 * calls the matching view setter, and a failure sets an AppConstant error name and calls onError.
 * Nothing is shared between calls, so a delete does not reload the list; the view gets only
 * setDelete or setDeleteAll.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.CollectionContract;

import java.util.List;

public class CollectionPresenter extends BasePresenter<CollectionContract.View, CollectionContract.Model>
        implements CollectionContract.Presenter {

    public CollectionPresenter(CollectionContract.View rootView, CollectionContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getCollection(int pageIndex, int pageMaxNumber, long time) {
        // The page index, page size and time go to the model as given; this presenter neither
        // checks nor adjusts them.
        mModel.requestAllCollection(pageIndex, pageMaxNumber, time).as(bindLifecycle())
                .subscribe(new Observer<List<MyCollectionNewData.FavoriteListBean>>() {
            @Override
            public void onSuccess(List<MyCollectionNewData.FavoriteListBean> list) {
                mRootView.setCollection(list);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.CENTER_REQUEST_COLLECTDATA);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void delete(String assetCodes) {
        mModel.getDelete(assetCodes).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                // The server's reply string is ignored; the view gets back the same assetCodes the
                // caller passed in.
                mRootView.setDelete(assetCodes);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.CENTER_REQUEST_ADDORCANCELCOLLECT);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void deleteAll() {
        mModel.getDeleteAll().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mRootView.setDeleteAll();
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.CENTER_REQUEST_CANCELALLCOLLECT);
                mRootView.onError(e);
            }
        });
    }
}
