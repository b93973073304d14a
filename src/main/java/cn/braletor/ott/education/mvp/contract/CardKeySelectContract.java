/*
 * Declares the commodity exchange for a card key. goActivate carries the code and the chosen
 * commodity and policy codes, the model returns an Observable list, and the view receives one
 * ActivateData or an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * Card-key commodity selection: exchanges the key
 * for the chosen commodity and policy.
 */
public interface CardKeySelectContract {
    /**
     * CardKeyPriceSelectContract.Model extends this Model, so a change to requestActivate reaches
     * both screens.
     */
    interface Model extends IModel {
        Observable<List<ActivateData>> requestActivate(String cardKey, String providedCode,
                String serviceTime);
    }

    interface View extends IView {
        void onSucceed(ActivateData activateData);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void goActivate(String code, String commodityCode, String policyCode);
    }
}
