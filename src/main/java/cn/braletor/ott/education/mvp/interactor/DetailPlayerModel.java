/*
 * Builds the detail screen's network calls on the shared Retrofit service. Each request method
 * calls one API endpoint, maps the response with ServerResultFunc or BmsServerResultFunc, and
 * wraps it with io. That wrapper attaches HttpResultFunc as the error fallback, subscribes on the
 * IO scheduler and observes on the Android main thread. Many member, user, combo and service group
 * codes come from AppConstant fields rather than from parameters.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.RetrofitService;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.DetailPlayerContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Series detail, prices, history, favourite and
 * propaganda requests of the detail screen, delivered on the main thread.
 */
public class DetailPlayerModel extends BaseModel implements DetailPlayerContract.Model {

    /**
     * Fetches the service from the RemoteDataSource singleton on every call instead of keeping it
     * in a field.
     */
    private RetrofitService api() {
        return RemoteDataSource.getInstance().Apiservice();
    }

    /**
     * Callers apply their result mapping before passing the Observable in, so onErrorResumeNext
     * sees mapping failures as well as network ones. subscribeOn runs the request on the IO
     * scheduler, and observeOn delivers results on the main thread.
     */
    private <T> Observable<T> io(Observable<T> observable) {
        return observable.onErrorResumeNext(new HttpResultFunc<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * AppConstant values are read when this method runs, not at subscription, so an Observable
     * built earlier keeps the codes of that moment.
     */
    @Override
    public Observable<DetailData> requestDetailData(String productCode) {
        // cache "1" and domainCodes "1" are fixed values
        return io(api().requestDetailData("1", "1", AppConstant.serviceGroupCode, AppConstant.userCode,
                productCode, AppConstant.extraInformation).map(new ServerResultFunc<DetailData>()));
    }

    @Override
    public Observable<OrderPricesData> requestOrderPriceList(String productCode, String userCode, String memberCode) {
        // Here the user and member codes come from the caller, unlike requestDetailData,
        // requestPlayHistory and requestUploadHistory; the mapping is BmsServerResultFunc rather
        // than ServerResultFunc.
        return io(api().getOrderPricesData(AppConstant.comboCode, AppConstant.serviceGroupCode, productCode,
                userCode, memberCode, "0", AppConstant.extraInformation).map(new BmsServerResultFunc<OrderPricesData>()));
    }

    @Override
    public Observable<PlayRecordData> requestPlayHistory(int queryType, String seriesCode, int pageNum, int pageLimit) {
        // pageLimit goes to the API ahead of pageNum, the reverse of this method's own parameter
        // order; keep that order if either signature changes.
        return io(api().getAllPlayHistorytData(AppConstant.memberCode, AppConstant.userCode, queryType,
                AppConstant.comboCode, AppConstant.serviceGroupCode, pageLimit, pageNum, seriesCode, "",
                AppConstant.extraInformation).map(new ServerResultFunc<PlayRecordData>()));
    }

    @Override
    public Observable<DetailCollectStateInfo> requestIsCollection(String productCode) {
        // Uses AppConstant.memberCode as it stands at call time, and is mapped with
        // BmsServerResultFunc like the price list.
        return io(api().getProductIsFavourite(AppConstant.memberCode, productCode, AppConstant.extraInformation)
                .map(new BmsServerResultFunc<DetailCollectStateInfo>()));
    }

    /**
     * The API call reorders the arguments: the two picture URLs and the series name follow the
     * product code, ahead of seriesCode, and the fixed source comes right before serviceGroupCode.
     * Keep this order if either signature changes.
     */
    @Override
    public Observable<String> requestCollectionOrCancle(String memberCode, String comboCode, String productCode,
            String seriesCode, String programType, int assetType, int state, String serviceGroupCode,
            String pictureUrl1, String pictureUrl3, String seriesName) {
        // source 1: the TV app
        return io(api().setFavouriteInfoByMember(memberCode, comboCode, productCode, pictureUrl1, pictureUrl3,
                seriesName, seriesCode, programType, assetType, state, 1, serviceGroupCode,
                AppConstant.extraInformation).map(new ServerResultFunc<String>()));
    }

    @Override
    public Observable<DetailPropagandaData> requestDetailPropaganda(String modelName) {
        // Combo code and extra information come from AppConstant; only the model name is passed
        // in.
        return io(api().requestDetailPropaganda(AppConstant.comboCode, modelName, AppConstant.extraInformation)
                .map(new ServerResultFunc<DetailPropagandaData>()));
    }

    /**
     * Member, user, combo and service group codes come from AppConstant. In the API call,
     * pictureUrl1 and pictureUrl3 move after programCount, index stays an int and progress a
     * float.
     */
    @Override
    public Observable<String> requestUploadHistory(String pictureUrl1, String pictureUrl3, String name,
            String seriesCode, String programCode, String programName, String productCode, String position,
            String programCount, int index, float progress) {
        // the mac is the device code; area code and play URL are not known here; source 1: the TV app
        return io(api().addPlayHistoryInfoByMember(AppConstant.memberCode, AppConstant.userCode,
                AppConstant.macAddress, AppConstant.comboCode, AppConstant.serviceGroupCode, "",
                AppConstant.macAddress, name, seriesCode, programCode, programName, productCode, position, index,
                1, programCount, pictureUrl1, pictureUrl3, "", progress, AppConstant.extraInformation)
                .map(new ServerResultFunc<String>()));
    }
}
