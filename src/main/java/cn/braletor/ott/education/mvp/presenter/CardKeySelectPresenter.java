/*
 * Submits the card key with the chosen commodity and policy and reports the result. Only the first
 * ActivateData of a non-empty reply goes to the view's success callback. A null or empty list
 * becomes an ApiException, so the view handles it like any other failure.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.CardKeySelectContract;

import java.util.List;

/**
 * Exchanges the card key for the chosen
 * commodity and policy.
 */
public class CardKeySelectPresenter extends BasePresenter<CardKeySelectContract.View, CardKeySelectContract.Model>
        implements CardKeySelectContract.Presenter {

    public CardKeySelectPresenter(CardKeySelectContract.View rootView, CardKeySelectContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void goActivate(String code, String commodityCode, String policyCode) {
        mModel.requestActivate(code, commodityCode, policyCode).as(bindLifecycle()).subscribe(new Observer<List<ActivateData>>() {
            @Override
            public void onSuccess(List<ActivateData> list) {
                if (list != null && list.size() > 0) {
                    // Later entries are ignored; a list of two gives the view only index 0.
                    mRootView.onSucceed(list.get(0));
                } else {
                    // "E0000000" shows "兑换失败"
                    mRootView.onError(new ApiException("E0000000", "兑换失败"));
                }
            }

            @Override
            public void onFail(ApiException e) {
                // Network and server errors reach the same onError as the empty-list case above.
                mRootView.onError(e);
            }
        });
    }
}
