/*
 * Runs three independent requests for the VIP purchase page: the package prices, the recommended
 * VIP course row and the rights page URL. Each is bound with bindLifecycle() and passed to its own
 * view setter. Failures go to the view's onError, and the first two carry an AppConstant error
 * name.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.DredgeVipsContract;

/**
 * Loads the packages, the VIP course row and the rights page address.
 */
public class DredgeVipsPresenter extends BasePresenter<DredgeVipsContract.View, DredgeVipsContract.Model> implements DredgeVipsContract.Presenter {

    public DredgeVipsPresenter(DredgeVipsContract.View mRootView, DredgeVipsContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void getOrderPriceList() {
        mModel.requestOrderPriceList().as(bindLifecycle()).subscribe(new Observer<OrderPricesData>() {
            @Override
            public void onSuccess(OrderPricesData data) {
                mRootView.setOrderPriceList(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_ALL_PRICE);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getVipClass() {
        mModel.requestVipClass().as(bindLifecycle()).subscribe(new Observer<VipClassRecommenData>() {
            @Override
            public void onSuccess(VipClassRecommenData data) {
                mRootView.setVipClass(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.REQUEST_VIP_RECOMMEND);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getVipRightUrl() {
        mModel.requestVipRightUrl().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String url) {
                // The URL string goes to the view unchecked, so an empty answer is passed on
                // as-is.
                mRootView.setVipRightUrl(url);
            }

            @Override
            public void onFail(ApiException e) {
                // This failure reaches onError with no error name set here, unlike the price and
                // course requests.
                mRootView.onError(e);
            }
        });
    }
}
