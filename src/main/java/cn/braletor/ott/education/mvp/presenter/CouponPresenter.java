/*
 * Requests one page of coupons of a given type and passes the whole CouponBean to the view; a
 * failure reaches onError tagged ORDER_REQUEST_COUPON.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.CouponContract;

/**
 * Loads the user's coupons.
 */
public class CouponPresenter extends BasePresenter<CouponContract.View, CouponContract.Model>
        implements CouponContract.Presenter {

    public CouponPresenter(CouponContract.View rootView, CouponContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getCoupon(String type, int pageNum, int pageSize) {
        // type, pageNum and pageSize go to the model untouched; each call is an independent
        // request, so the caller sets the paging order.
        mModel.requestCoupon(type, pageNum, pageSize).as(bindLifecycle()).subscribe(new Observer<CouponBean>() {
            @Override
            public void onSuccess(CouponBean bean) {
                mRootView.setCoupon(bean);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_COUPON);
                mRootView.onError(e);
            }
        });
    }
}
