/*
 * Serves series detail and playback. Most presenter request methods match a model method that
 * returns an Observable, and the results come back through view setters. getPlayHistoryData has no
 * model counterpart and works only on data already loaded. Several timer and navigation methods
 * are declared on both presenter and view with the same name.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.DetailRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * Series detail and playback: detail data, prices,
 * history, favourite state, propaganda and history upload, plus the local timers of the screen.
 */
public interface DetailPlayerContract {
    interface Model extends IModel {
        /**
         * productCode keys the detail, price, favourite-state and favourite-toggle requests alike.
         */
        Observable<DetailData> requestDetailData(String productCode);

        /**
         * Takes product, user and member codes, unlike DredgeVipsContract's price request, which
         * takes none.
         */
        Observable<OrderPricesData> requestOrderPriceList(String productCode, String userCode,
                String memberCode);

        /**
         * queryType and seriesCode select the history, and pageNum with pageLimit page it; the
         * presenter's getPlayHistory takes the same four values.
         */
        Observable<PlayRecordData> requestPlayHistory(int queryType, String seriesCode, int pageNum,
                int pageLimit);

        /**
         * Emits a DetailCollectStateInfo, while the view's setIsCollection receives only a
         * boolean.
         */
        Observable<DetailCollectStateInfo> requestIsCollection(String productCode);

        /**
         * A single request serves both adding and cancelling. Its reply is a String, but
         * setCollectionOrCancle tells the view only whether it succeeded.
         */
        Observable<String> requestCollectionOrCancle(String memberCode, String comboCode,
                String productCode, String seriesCode, String programType, int assetType, int state,
                String serviceGroupCode, String pictureUrl1, String pictureUrl3, String seriesName);

        Observable<DetailPropagandaData> requestDetailPropaganda(String modelName);

        /**
         * Takes the same eleven values, in the same order, as the presenter's uploadHistory.
         * position and programCount are Strings, index is an int and progress a float.
         */
        Observable<String> requestUploadHistory(String pictureUrl1, String pictureUrl3, String name,
                String seriesCode, String programCode, String programName, String productCode,
                String position, String programCount, int index, float progress);
    }

    interface View extends IView {
        void setDetailData(DetailData detailData);

        void setOrderPricesData(OrderPricesData orderPricesData);

        /**
         * No model request in this contract yields recommendation data.
         */
        void setRecommendData(List<DetailRecommendData.ListInfoBean> recommendData);

        void initUI();

        void setPropagandaData(DetailPropagandaData detailPropagandaData);

        /**
         * Two view callbacks take a PlayHitstorysBean; setPlayHistory is the one
         * getPlayHistoryData calls.
         */
        void setPlayHistoryData(PlayRecordData.PlayHitstorysBean playRecordData);

        void setPlayHistory(PlayRecordData.PlayHitstorysBean playRecordData);

        void setIsCollection(boolean isFavourite);

        void setCollectionOrCancle(boolean succeeded);

        void hideShade();

        void updateOrderState();

        void showMaskLayout(boolean isShowRecommend);

        void CIBNReportPlayPerMin();

        void setFinish();

        void onError(ApiException e);

        void letPageScrollToTop();

        void changeSelectionLayout(boolean isShowBigSelection);

        void lastEpisodePlay();

        void nextSetPlay(boolean isFullPlay);

        void closeGuideOrder();
    }

    interface Presenter extends IPresenter {
        void getDetailData(String productCode);

        void getOrderPriceList(String productCode, String userCode, String memberCode);

        void getPlayHistory(int queryType, String seriesCode, int pageNum, int pageLimit);

        /**
         * Works out the resume point from the history entry (null when there is none) and calls
         * setPlayHistory; a non-empty programCode wins.
         */
        void getPlayHistoryData(PlayRecordData.PlayHitstorysBean bean, DetailData data,
                String programCode);

        void getIsCollection(String productCode);

        /**
         * Arguments match requestCollectionOrCancle one for one, including assetType and state as
         * ints.
         */
        void getCollectionOrCancle(String memberCode, String comboCode, String productCode,
                String seriesCode, String programType, int assetType, int state,
                String serviceGroupCode, String pictureUrl1, String pictureUrl3, String seriesName);

        void getDetailPropaganda(String modelName);

        void uploadHistory(String pictureUrl1, String pictureUrl3, String name, String seriesCode,
                String programCode, String programName, String productCode, String position,
                String programCount, int index, float progress);

        void preparedPlayer(int delayMs);

        void delayCloseGuideOrder();

        /**
         * nextSetPlay, lastEpisodePlay and CIBNReportPlayPerMin have identical signatures on
         * presenter and view, so a presenter can forward each call straight to its view.
         */
        void nextSetPlay(boolean isFullPlay);

        void lastEpisodePlay();

        void timerSelectionLayout(boolean start);

        void CIBNReportPlayPerMin();
    }
}
