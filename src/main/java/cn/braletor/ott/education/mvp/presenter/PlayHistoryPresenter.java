/*
 * Reads a page of play history and deletes either one series' record or all of them. Both deletes
 * take the member, user, combo and service-group codes from AppConstant's static fields, so those
 * must be set before either is called. On success the view learns which series went, or that all
 * did; the list is not reloaded here.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.PlayHistoryContract;

import java.util.List;

public class PlayHistoryPresenter extends BasePresenter<PlayHistoryContract.View, PlayHistoryContract.Model>
        implements PlayHistoryContract.Presenter {

    public PlayHistoryPresenter(PlayHistoryContract.View rootView, PlayHistoryContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getPlayHistory(int pageSize, int pageNum) {
        // The order of the arguments is pageSize then pageNum, the reverse of the other paged
        // presenters.
        mModel.requestAllPlayHistory(pageSize, pageNum).as(bindLifecycle())
                .subscribe(new Observer<List<PlayRecordData.PlayHitstorysBean>>() {
            @Override
            public void onSuccess(List<PlayRecordData.PlayHitstorysBean> list) {
                mRootView.setPlayHistory(list);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.CENTER_REQUEST_HISTORYDATA);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void delete(String seriesCode) {
        // The last argument is always an empty string, in both delete calls.
        mModel.getDelete(AppConstant.memberCode, AppConstant.userCode, seriesCode, AppConstant.comboCode,
                AppConstant.serviceGroupCode, "").as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                // Passes back the caller's seriesCode rather than the reply, so the view knows
                // which entry to drop.
                mRootView.setDelete(seriesCode);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.CENTER_REQUEST_ADDORCANCELHISTORY);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void deleteAll() {
        mModel.getDeleteAll(AppConstant.memberCode, AppConstant.userCode, AppConstant.comboCode,
                AppConstant.serviceGroupCode, "").as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mRootView.setDeleteAll();
            }

            @Override
            public void onFail(ApiException e) {
                // Deleting all records has its own error name, separate from the single delete.
                e.setErrorName(AppConstant.CENTER_REQUEST_CANCELALLHISTORY);
                mRootView.onError(e);
            }
        });
    }
}
