/*
 * Fetches the search page's data through the model and hands results or failures to the view:
 * getSearchHot loads the hot list for a type, getSearchData loads one page of results for a
 * keyword and its filters. Both methods share one in-flight Disposable and dispose it before
 * subscribing again. So a hot-list call also cancels a pending search, and the reverse. Each
 * failure is tagged with its own error name before it reaches the view's onError, so the view can
 * tell which request failed.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.SearchHotData;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.SearchContract;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SearchPresenter extends BasePresenter<SearchContract.View, SearchContract.Model>
        implements SearchContract.Presenter {

    // hot list or search on its way; each new key replaces it, so only the last text answers
    private Disposable request;

    public SearchPresenter(SearchContract.View rootView, SearchContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getSearchHot(int type) {
        // Disposing first means an earlier, slower answer can never overwrite the newer one;
        // disposing an already finished request does nothing.
        if (request != null) request.dispose();
        mModel.requestSearchHotData(type).as(bindLifecycle()).subscribe(new Observer<List<SearchHotData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Saved as soon as the subscription starts, so the next call can dispose it even
                // before this one answers.
                request = d;
            }

            @Override
            public void onSuccess(List<SearchHotData> list) {
                mRootView.setSearchHot(list);
            }

            @Override
            public void onFail(ApiException e) {
                // The shared onError gets this name, which separates a failed hot list from a
                // failed search.
                e.setErrorName(AppConstant.SEARCH_REQUEST_RECOMMEND);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getSearchData(String keyWords, String subjectCode, String stageCode,
                              String resourceCode, String orderType, int pageNum, int pageSize) {
        // This uses the same handle as getSearchHot, so a new search cancels both an older search
        // and a pending hot list.
        if (request != null) request.dispose();
        mModel.requestSearchData(keyWords, subjectCode, stageCode, resourceCode, orderType, pageNum, pageSize)
                .as(bindLifecycle()).subscribe(new Observer<List<SearchListInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                request = d;
            }

            @Override
            public void onSuccess(List<SearchListInfo> list) {
                mRootView.setSearchData(list);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.SEARCH_REQUEST_DATA);
                mRootView.onError(e);
            }
        });
    }
}
