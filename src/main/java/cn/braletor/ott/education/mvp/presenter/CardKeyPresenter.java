/*
 * Sends a card key for verification and tells the view either success, with the data and the key,
 * or failure. A reply with no commodity list is treated as a verification failure, so the success
 * path always gets a non-null list. Network and server errors go to onError unchanged.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.CardKeyContract;

/**
 * Checks a card key; the view then opens the
 * selection screen that fits the result.
 */
public class CardKeyPresenter extends BasePresenter<CardKeyContract.View, CardKeyContract.Model>
        implements CardKeyContract.Presenter {

    public CardKeyPresenter(CardKeyContract.View rootView, CardKeyContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void goCourse(String code) {
        mModel.requestVerification(code).as(bindLifecycle()).subscribe(new Observer<VerificationData>() {
            @Override
            public void onSuccess(VerificationData data) {
                // the view reads getCommodityList().size() without a check
                if (data == null || data.getCommodityList() == null) {
                    // A fixed message is shown here rather than an ApiException, so this case
                    // reaches the view through onVerificationError, not onError.
                    mRootView.onVerificationError("校验失败");
                } else {
                    // The entered code is passed back along with the data, so the view does not
                    // have to keep it.
                    mRootView.onVerificationSucceed(data, code);
                }
            }

            @Override
            public void onFail(ApiException e) {
                mRootView.onError(e);
            }
        });
    }
}
