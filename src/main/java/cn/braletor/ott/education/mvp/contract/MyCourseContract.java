/*
 * Declares the roles for a course list loaded one page at a time. The Presenter and the Model both
 * take a page number and a page size, and the View receives a List of MyCourseData or an
 * ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的课程：已购课程列表
 */
public interface MyCourseContract {
    interface Model extends IModel {
        Observable<List<MyCourseData>> requestMyCourse(int pageNum, int pageLimit);
    }

    interface View extends IView {
        void setMyCourse(List<MyCourseData> list);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getMyCourse(int pageNum, int pageLimit);
    }
}
