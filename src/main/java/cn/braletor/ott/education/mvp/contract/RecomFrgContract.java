/*
 * Declares the roles of a home tab. The Model loads a recommendation content list by a reference
 * code and the package prices for a cell. The View receives the list, the prices or an
 * ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * A home tab: its recommendation grid and the package
 * prices of an ordered cell.
 */
public interface RecomFrgContract {
    interface Model extends IModel {
        /**
         * Returns the content list nested three levels inside HomeRecommendData, not the whole
         * response.
         */
        Observable<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>>
                requestRecommendData(String recomRefCode);

        /**
         * The Model takes product group, activity code and cycle, while the Presenter's
         * getOrderPriceList takes code, userCode and memberCode, so the names do not line up.
         */
        Observable<OrderPricesData> requestOrderPriceList(String productGroup, String activityCode,
                String cycle);
    }

    interface View extends IView {
        void setRecommendData(
                List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList);

        void setOrderPricesData(OrderPricesData data);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        /**
         * Takes a navCode, while the Model's request is keyed by recomRefCode.
         */
        void getRecommendData(String navCode);

        void getOrderPriceList(String code, String userCode, String memberCode);
    }
}
