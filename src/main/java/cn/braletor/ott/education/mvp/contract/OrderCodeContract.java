package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.OrderCreateOrderData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Order confirmation: coupons, creating the pre-order
 * and the free order for a zero amount. The model parameter names do not match the query slots
 * they fill (see OrderCodeModel).
 */
public interface OrderCodeContract {
    interface Model extends IModel {
        Observable<OrderCreateOrderData> createPreOrder(String productCode, String couponCode,
                String activity, String payMoney, String promotionCode, String clientType,
                String orderSource);

        Observable<OrderResultData> requestOrderResult(String productCode, String orderSource);

        Observable<String> requestCreateFreeOrderResult(String productCode);

        Observable<OrderResultData> requestOrderResultCycle(String productCode, String clientType);

        Observable<CouponBean> requestCoupon(String productCode, int clientType, int pageNum,
                int pageLimit);
    }

    interface View extends IView {
        void setCreateOrderResult(OrderCreateOrderData data);

        void setCoupon(CouponBean couponBean);

        void setCreateFreeOrderResult(String result);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void createPreOrder(String productCode, String policyCode, String price, String seriesCode,
                String couponCode, String couponDictionaryCode, String source);

        void getCoupon(String type, int price, int pageNum, int pageSize);

        void createFreeOrder(String orderCode);
    }
}
