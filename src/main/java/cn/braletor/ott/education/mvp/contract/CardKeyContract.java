/*
 * Ties the card-key screen's model, view and presenter together. goCourse starts the work, the
 * model answers with RxJava Observables, and results come back through the view callbacks.
 * Verification failures arrive as a plain message, other failures as an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * Card-key screen: checks a key and opens the matching
 * selection screen.
 */
public interface CardKeyContract {
    interface Model extends IModel {
        /**
         * Emits a list, whereas the view's onSucceed receives a single ActivateData plus an int
         * type.
         */
        Observable<List<ActivateData>> requestActivate(String cardKey, String providedCode,
                String serviceTime);

        Observable<VerificationData> requestVerification(String cardKey);
    }

    interface View extends IView {
        void onVerificationSucceed(VerificationData verificationData, String code);

        void onSucceed(ActivateData activateData, int type);

        /**
         * Takes only a message string, unlike onError, which keeps the ApiException with its code.
         */
        void onVerificationError(String msg);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void goCourse(String code);
    }
}
