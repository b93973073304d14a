/*
 * Loads the category menu and one page of items for a category, and hands each to the view;
 * failures are tagged LIST_REQUEST_MENU or LIST_REQUEST_LIST before onError. listRequest is the
 * only state: each getListData cancels the page request still running, so when categories change
 * quickly only the last call's page reaches setListData.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.ListCateGoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.ListContract;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ListPresenter extends BasePresenter<ListContract.View, ListContract.Model>
        implements ListContract.Presenter {

    // the page request on its way; a newer one (another category) replaces it
    private Disposable listRequest;

    public ListPresenter(ListContract.View rootView, ListContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getCategory() {
        mModel.requestCategory().as(bindLifecycle()).subscribe(new Observer<List<ListCateGoryData>>() {
            @Override
            public void onSuccess(List<ListCateGoryData> list) {
                mRootView.setCategory(list);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.LIST_REQUEST_MENU);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getListData(String categoryCode, int pageNumber, int pageLimit) {
        // The field is null on the first call, and disposing a finished request does nothing.
        // Example: category A page 1, then category B page 1 before A answers, drops A, so only
        // B's page is shown.
        if (listRequest != null) listRequest.dispose();
        mModel.requestListData(categoryCode, pageNumber, pageLimit).as(bindLifecycle()).subscribe(new Observer<ListData>() {
            @Override
            public void onSubscribe(Disposable d) {
                listRequest = d;
            }

            @Override
            public void onSuccess(ListData data) {
                mRootView.setListData(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.LIST_REQUEST_LIST);
                mRootView.onError(e);
            }
        });
    }
}
