/*
 * Contract tying the student-data screen's view, model and presenter together. Model methods
 * return RxJava Observables for the grade list, a verification code, a phone login, posting
 * student info and fetching it. Presenter methods take the user's input and start these requests.
 * The view receives the results through its set* callbacks, the countdown through updateResend,
 * and failures through onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.StudentData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface StudentsDataContract {
    interface View extends IView{
        void setTagGrade(List<String> grades);
        void setTagSubject();
        void setPhoneLogin(String result,String grade,String birthday,String phoneNumber);
        void setVerifyCode(String verifyCode);
        void setStudentInfo(StudentData studentData);
        /**
         * Receives the seconds left in the resend countdown that startReSendRn starts.
         */
        void updateResend(long seconds);
        void onError(ApiException e);
    }
    interface Model extends IModel{
        Observable<List<String>> requestGrade();
        Observable<String> requestVerifyCode(String phoneNum);
        Observable<String> requestPhoneLogin(String account, String code);
        /**
         * Grade, birthday and phone number travel as plain strings, and the reply comes back as a
         * single String.
         */
        Observable<String> postStudentInfo(String grade, String birthday, String phoneNumber);
        Observable<StudentData> requestStudentInfo();

    }
    /**
     * getPhoneLogin sends only the phone number and code; the view's setPhoneLogin gets the login
     * result back with the grade, birthday and phone number.
     */
    interface Presenter extends IPresenter{
        void getGrade();
        void getVerifyCode(String phoneNum);
        void getStudentInfo();
        void getPhoneLogin(String phoneNumber, String verifyCode, String grade,String birthday);
        void setStudentInfo(String grade,String birthday,String phoneNumber);
        void startReSendRn();

    }
}
