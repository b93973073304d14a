/*
 * Loads the tag list and the paged results for one tag, and hands each to the view; a failure is
 * tagged with its request's AppConstant error name before onError. chooseRequest is the only
 * shared state: getChooseList cancels the results request still running before it starts a new
 * one, so after fast switching only the latest call's data reaches setChooseList. getTags is
 * independent of it.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.ListTagData;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.ChooseContract;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ChoosePresenter extends BasePresenter<ChooseContract.View, ChooseContract.Model>
        implements ChooseContract.Presenter {

    // the model waits 1 s before asking, so moving on over the tags only sends the last one
    private Disposable chooseRequest;

    public ChoosePresenter(ChooseContract.View rootView, ChooseContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getTags() {
        mModel.requestTags().as(bindLifecycle()).subscribe(new Observer<List<ListTagData>>() {
            @Override
            public void onSuccess(List<ListTagData> tags) {
                mRootView.setTags(tags);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.LIST_REQUEST_TAG);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getChooseList(String fid, String label, int pageNum, int pageCount) {
        // Disposing first keeps a slower answer for an earlier tag from overwriting the newer one,
        // and the field is null on the first call. Example: tag A page 1, then tag B page 1 before
        // A answers, disposes A's subscription, so only B's list is shown.
        if (chooseRequest != null) chooseRequest.dispose();
        mModel.requestChooseList(fid, label, pageNum, pageCount).as(bindLifecycle()).subscribe(new Observer<SearchResultsData>() {
            @Override
            public void onSubscribe(Disposable d) {
                chooseRequest = d;
            }

            @Override
            public void onSuccess(SearchResultsData data) {
                mRootView.setChooseList(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.LIST_REQUEST_TAG_LIST);
                mRootView.onError(e);
            }
        });
    }
}
