/*
 * Creates an activity order and then, in the same chain, reads that order's pay result; the view
 * gets both the result and the new order code. flatMap starts the second request only after the
 * first succeeds, and a failure in either step reaches onFail with the same error name.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.OrderPriceContract;

/**
 * The free path: creates the activity order, then
 * reads its pay result (the follow-up page URL) and hands both to the screen.
 */
public class OrderPricePresenter extends BasePresenter<OrderPriceContract.View, OrderPriceContract.Model> implements OrderPriceContract.Presenter {

    /**
     * Set inside the flatMap before the result request, so onSuccess reads the code of the order
     * just created.
     */
    private String orderCode;

    public OrderPricePresenter(OrderPriceContract.View mRootView, OrderPriceContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void createActivityOrder(String productCode, String pricingCode, String seriesCode) {
        mModel.requestCreateActivityOrder(productCode, pricingCode, seriesCode)
                .flatMap(data -> {
                    orderCode = data.getOrderCode();
                    // memberCode comes from the static AppConstant field, not from the caller.
                    return mModel.requestOrderResultCycle(AppConstant.memberCode, orderCode);
                })
                .as(bindLifecycle()).subscribe(new Observer<OrderResultData>() {
            @Override
            public void onSuccess(OrderResultData data) {
                mRootView.setActivityOrderResult(data, orderCode);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_CREATE_ACTIVITY_ORDER);
                mRootView.onError(e);
            }
        });
    }
}
