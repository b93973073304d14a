/*
 * Loads one page of the member's courses and hands the list to the view as returned, tagging a
 * failure with PERSONAL_REQUEST_MY_COURSE.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MyCourseContract;

import java.util.List;

public class MyCoursePresenter extends BasePresenter<MyCourseContract.View, MyCourseContract.Model>
        implements MyCourseContract.Presenter {

    public MyCoursePresenter(MyCourseContract.View rootView, MyCourseContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getMyCourse(int pageNum, int pageLimit) {
        // pageNum and pageLimit are not checked here; they go to the model as given.
        mModel.requestMyCourse(pageNum, pageLimit).as(bindLifecycle()).subscribe(new Observer<List<MyCourseData>>() {
            @Override
            public void onSuccess(List<MyCourseData> list) {
                mRootView.setMyCourse(list);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.PERSONAL_REQUEST_MY_COURSE);
                mRootView.onError(e);
            }
        });
    }
}
