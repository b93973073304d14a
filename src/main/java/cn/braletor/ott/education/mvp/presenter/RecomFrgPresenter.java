/*
 * Serves a home tab: loads the recommendation grid's content list for a navigation code, and the
 * prices for a chosen item's code. The two requests are independent, and nothing is stored here.
 * Results go to the view as returned, and failures carry MAIN_REQUEST_RECOMMEND or
 * ORDER_REQUEST_PRODUCT.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.RecomFrgContract;

import java.util.List;

/**
 * A home tab's recommendation grid and the prices of
 * an ordered cell.
 */
public class RecomFrgPresenter extends BasePresenter<RecomFrgContract.View, RecomFrgContract.Model> implements RecomFrgContract.Presenter {

    public RecomFrgPresenter(RecomFrgContract.View rootView, RecomFrgContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getRecommendData(String navCode) {
        // The model emits only the innermost content list, so the view gets the cells without the
        // surrounding recommendation structure.
        mModel.requestRecommendData(navCode).as(bindLifecycle())
                .subscribe(new Observer<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>>() {
            @Override
            public void onSuccess(List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> list) {
                mRootView.setRecommendData(list);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MAIN_REQUEST_RECOMMEND);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getOrderPriceList(String code, String userCode, String memberCode) {
        // userCode and memberCode come from the caller here, unlike PlayHistoryPresenter, which
        // reads them from AppConstant.
        mModel.requestOrderPriceList(code, userCode, memberCode).as(bindLifecycle()).subscribe(new Observer<OrderPricesData>() {
            @Override
            public void onSuccess(OrderPricesData data) {
                mRootView.setOrderPricesData(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_PRODUCT);
                mRootView.onError(e);
            }
        });
    }
}
