/*
 * Loads the full package price list and a page of the member's orders filtered by status. The two
 * requests are independent, and their results go straight to the view. Failures are tagged
 * ORDER_REQUEST_ALL_PRICE or SETTING_REQUEST_ALL_ORDER respectively.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.PPTVOrderVipContract;

/**
 * All packages and the member's paid orders.
 */
public class PPTVOrderVipPresenter extends BasePresenter<PPTVOrderVipContract.View, PPTVOrderVipContract.Model> implements PPTVOrderVipContract.Presenter {

    public PPTVOrderVipPresenter(PPTVOrderVipContract.View mRootView, PPTVOrderVipContract.Model mModel) {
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
    public void getUserAllOrder(int pageNum, int itemSize, int orderStatus) {
        // orderStatus, pageNum and itemSize go to the model unchanged, and this class does no
        // filtering of the result.
        mModel.requestUserAllOrder(pageNum, itemSize, orderStatus).as(bindLifecycle()).subscribe(new Observer<UserOrdersData>() {
            @Override
            public void onSuccess(UserOrdersData data) {
                mRootView.setUserAllOrder(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.SETTING_REQUEST_ALL_ORDER);
                mRootView.onError(e);
            }
        });
    }
}
