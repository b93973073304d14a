/*
 * Drives the birthday dialog's two coupon requests and passes each result or error to the view.
 * Each subscription is tied to the owning lifecycle through bindLifecycle(). Each error is given
 * its own name before reaching mRootView.onError.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.QueryoOrReceiveCouponData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.BirthDialogContract;

/**
 * BirthDialogPresenter: owned by the page that shows BirthDialog (a
 * Dialog has no lifecycle): receives the birthday coupon, or queries/receives a coupon.
 */
public class BirthDialogPresenter extends BasePresenter<BirthDialogContract.View, BirthDialogContract.Model> implements BirthDialogContract.Presenter {

    public BirthDialogPresenter(BirthDialogContract.View rootView, BirthDialogContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getCoupon() {
        // The coupon string from the model goes to the view unchanged.
        mModel.requestCoupon().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mRootView.setCoupon(s);
            }

            @Override
            public void onFail(ApiException e) {
                //不用3005，弹窗才会区分E0000003(已领取)
                e.setErrorName(AppConstant.MAIN_REQUEST_ACT_ORRECEIVECOUPON_DIALOG);
                // The view sees the error only after it has been renamed, so it must match on this
                // name rather than the original one.
                mRootView.onError(e);
            }
        });
    }

    //status "2" = 领取成功
    @Override
    public void getQueryoOrReceiveCoupon(int userId) {
        mModel.requestQueryoOrReceiveCoupon(userId).as(bindLifecycle()).subscribe(new Observer<QueryoOrReceiveCouponData>() {
            @Override
            public void onSuccess(QueryoOrReceiveCouponData data) {
                // Only the status is passed on; the rest of the reply is not used.
                mRootView.setQueryoOrReceiveCoupon(data.getStatus());
            }

            @Override
            public void onFail(ApiException e) {
                // A different name from getCoupon's, so the view can tell which of the two
                // requests failed.
                e.setErrorName(AppConstant.MAIN_REQUEST_ACT_COUPON_DIALOG);
                mRootView.onError(e);
            }
        });
    }
}
