/*
 * Relays student-profile and phone-login requests from the view to the model, and sends each
 * result back to a matching view callback. Every request is bound to the presenter's lifecycle
 * with bindLifecycle(). Every failure is tagged with its own AppConstant error name before
 * reaching mRootView.onError, so one view handler can tell which call failed. The resend countdown
 * is a local timer and makes no request: its ticks are delivered on the main thread.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.util.Log;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.StudentData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.StudentsDataContract;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class StudentPresenter extends BasePresenter<StudentsDataContract.View, StudentsDataContract.Model>
        implements StudentsDataContract.Presenter {
    /**
     * Log tag used by the grade request's success logging.
     */
    private String TAG = "StudentPresenter";

    public StudentPresenter(StudentsDataContract.View rootView, StudentsDataContract.Model model) {
        super(rootView, model);
    }

    /**
     * 请求年级标签
     */
    @Override
    public void getGrade() {
        // The grade list from the model is handed to setTagGrade unchanged; the same list is also
        // logged.
        mModel.requestGrade().as(bindLifecycle()).subscribe(new Observer<List<String>>() {
            @Override
            public void onSuccess(List<String> grades) {
                mRootView.setTagGrade(grades);
            Log.d(TAG, "getGradeonSuccess: " + grades);

            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.STUDENT_GRADE);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void setStudentInfo(String grade, String birthday, String phoneNumber) {
        // The server's string reply is not used; success only tells the view to move on through
        // setTagSubject.
        mModel.postStudentInfo(grade, birthday, phoneNumber).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mRootView.setTagSubject();
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.STUDENT_POST_INFO);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getVerifyCode(String phone) {
        // Whatever string the model returns for the phone is passed straight to setVerifyCode.
        mModel.requestVerifyCode(phone).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String data) {
                mRootView.setVerifyCode(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.STUDENT_GET_VRIFYCODE);
                mRootView.onError(e);
            }
        });
    }


    @Override
    public void getPhoneLogin(String phoneNumber, String verifyCode, String grade, String birthday) {
        // Only the phone number and code go to the server; grade and birthday are held by the
        // callback and passed to the view with the login result.
        mModel.requestPhoneLogin(phoneNumber, verifyCode).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String result) {
                mRootView.setPhoneLogin(result, grade, birthday, phoneNumber);

            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.STUDENT_PHONE_VRIFYCODE);
                mRootView.onError(e);
            }
        });
    }

    /**
     * 获取用户信息
     */
    @Override
    public void getStudentInfo() {
        // The parsed StudentData is handed to the view as is; failures carry the
        // STUDENT_STUDENT_INFO name.
        mModel.requestStudentInfo().as(bindLifecycle()).subscribe(new Observer<StudentData>() {
            @Override
            public void onSuccess(StudentData bean) {
                mRootView.setStudentInfo(bean);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.STUDENT_STUDENT_INFO);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void startReSendRn() {
        // intervalRange(1, 60, 1, 1, SECONDS) emits 1 through 60, the first after one second and
        // then one per second. The empty error consumer still counts as a handler, so RxJava does
        // not pass errors on to its global handler.
        Flowable.intervalRange(1, 60, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())//执行在子线程
                .observeOn(AndroidSchedulers.mainThread())//执行在主线程
                .as(bindLifecycle())
                .subscribe(aLong -> {
                    // Converts the tick into seconds left: tick 1 shows 59 and tick 60 shows 0,
                    // sixty seconds after the start.
                    mRootView.updateResend(60 - aLong);
                }, throwable -> {
                });

    }


}
