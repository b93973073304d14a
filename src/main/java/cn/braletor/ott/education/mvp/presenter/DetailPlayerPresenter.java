/*
 * Drives the course detail screen. It fetches detail data, prices, play history, favourite state
 * and the propaganda entry, and uploads history on leave, each through a model request bound with
 * bindLifecycle() whose result or tagged error goes to the view. It also runs local main-thread
 * timers: a shade hide, a one-second guide close and a restartable five-second selection hide, all
 * held in timers, plus a per-minute report. isPriceLoaded limits initUI to the first price result,
 * and selectionTimer tracks the single pending selection hide.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.DetailPlayerContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The requests of the detail screen and its local
 * timers (shade, order guide, selection list auto-hide, per-minute play report).
 */
public class DetailPlayerPresenter extends BasePresenter<DetailPlayerContract.View, DetailPlayerContract.Model>
        implements DetailPlayerContract.Presenter, DefaultLifecycleObserver {

    // initUI runs once, after the first price result; later refreshes only update the prices
    private boolean isPriceLoaded = false;
    // the guide timer must outlive a pause (the order page opens meanwhile), so these end on destroy
    private final CompositeDisposable timers = new CompositeDisposable();
    /**
     * The pending selection-list hide, or null when none is running; timerSelectionLayout replaces
     * it and its own callback clears it, so at most one hide is pending.
     */
    private Disposable selectionTimer;

    public DetailPlayerPresenter(DetailPlayerContract.View rootView, DetailPlayerContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getDetailData(String productCode) {
        mModel.requestDetailData(productCode).as(bindLifecycle()).subscribe(new Observer<DetailData>() {
            @Override
            public void onSuccess(DetailData data) {
                mRootView.setDetailData(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.DETAIL_REQUEST_DATA);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getOrderPriceList(String productCode, String userCode, String memberCode) {
        mModel.requestOrderPriceList(productCode, userCode, memberCode).as(bindLifecycle())
                .subscribe(new Observer<OrderPricesData>() {
                    @Override
                    public void onSuccess(OrderPricesData data) {
                        // Prices are set before initUI, so the first layout already has them. A
                        // failure leaves isPriceLoaded false, so the next success still runs
                        // initUI.
                        mRootView.setOrderPricesData(data);
                        if (!isPriceLoaded) {
                            isPriceLoaded = true;
                            mRootView.initUI();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.ORDER_REQUEST_PRODUCT);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void getPlayHistory(int queryType, String seriesCode, int pageNum, int pageLimit) {
        mModel.requestPlayHistory(queryType, seriesCode, pageNum, pageLimit).as(bindLifecycle())
                .subscribe(new Observer<PlayRecordData>() {
                    @Override
                    public void onSuccess(PlayRecordData data) {
                        // only the latest entry of this series is used
                        List<PlayRecordData.PlayHitstorysBean> list = data.getPlayHitstorys();
                        // Example: a list of [X, Y] gives X; a null or empty list gives null,
                        // which the view receives as no history.
                        mRootView.setPlayHistoryData(list == null || list.isEmpty() ? null : list.get(0));
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.DETAIL_REQUEST_GET_HISTORY);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void getPlayHistoryData(PlayRecordData.PlayHitstorysBean bean, DetailData data, String programCode) {
        // a program named by the caller starts from its beginning
        if (!TextUtils.isEmpty(programCode) && data != null && data.getProgramList() != null) {
            List<DetailData.ProgramListBean> list = data.getProgramList();
            // The first program whose code equals programCode wins, and its index becomes
            // coursePoint. Example: codes [A, B, C] with programCode "B" give coursePoint 1 and
            // playPoint "0".
            for (int i = 0; i < list.size(); i++) {
                if (programCode.equals(list.get(i).getProgramCode())) {
                    // A new bean replaces the caller's history, so any saved position belonging to
                    // another program is discarded.
                    bean = new PlayRecordData.PlayHitstorysBean();
                    bean.setCoursePoint(i);
                    bean.setPlayPoint("0");
                    break;
                }
            }
        }
        // With no programCode, no program list or no match, the passed bean goes through
        // unchanged, null included.
        mRootView.setPlayHistory(bean);
    }

    @Override
    public void getIsCollection(String productCode) {
        mModel.requestIsCollection(productCode).as(bindLifecycle()).subscribe(new Observer<DetailCollectStateInfo>() {
            @Override
            public void onSuccess(DetailCollectStateInfo info) {
                mRootView.setIsCollection(info.isFavourite());
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.DETAIL_REQUEST_IS_FAVORITE);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getCollectionOrCancle(String memberCode, String comboCode, String productCode, String seriesCode,
            String programType, int assetType, int state, String serviceGroupCode, String pictureUrl1,
            String pictureUrl3, String seriesName) {
        mModel.requestCollectionOrCancle(memberCode, comboCode, productCode, seriesCode, programType, assetType,
                state, serviceGroupCode, pictureUrl1, pictureUrl3, seriesName).as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Success always reports true, for adding and for cancelling alike; state
                        // goes only to the model, and the reply string is ignored.
                        mRootView.setCollectionOrCancle(true);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.DETAIL_REQUEST_COLLECT);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void getDetailPropaganda(String modelName) {
        mModel.requestDetailPropaganda(modelName).as(bindLifecycle()).subscribe(new Observer<DetailPropagandaData>() {
            @Override
            public void onSuccess(DetailPropagandaData data) {
                mRootView.setPropagandaData(data);
            }

            @Override
            public void onFail(ApiException e) {
                // no propaganda: the button stays hidden
            }
        });
    }

    @Override
    public void uploadHistory(String pictureUrl1, String pictureUrl3, String name, String seriesCode,
            String programCode, String programName, String productCode, String position, String programCount,
            int index, float progress) {
        // setFinish waits for the upload's answer on both paths, so the page does not close before
        // the request ends.
        mModel.requestUploadHistory(pictureUrl1, pictureUrl3, name, seriesCode, programCode, programName,
                productCode, position, programCount, index, progress).as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String s) {
                        mRootView.setFinish();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // the page closes either way
                        e.setErrorName(AppConstant.DETAIL_REQUEST_UP_HISTORY);
                        // onError is called before setFinish, so the view handles the error first.
                        mRootView.onError(e);
                        mRootView.setFinish();
                    }
                });
    }

    private Disposable delay(long ms, Runnable action) {
        // One-shot helper: Observable.timer fires once after ms on RxJava's computation scheduler,
        // the action runs on the Android main thread, and errors are swallowed. The caller owns
        // the returned Disposable, and disposing it before the time is up cancels the action.
        return Observable.timer(ms, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> action.run(), e -> { });
    }

    @Override
    public void preparedPlayer(int delayMs) {
        // Example: delayMs 500 hides the shade half a second later, while 0 still hides it
        // asynchronously. Adding it to timers lets onDestroy cancel it.
        timers.add(delay(delayMs, () -> mRootView.hideShade()));
    }

    @Override
    public void delayCloseGuideOrder() {
        // The delay is a fixed second and is not reset by repeated calls, so two calls close the
        // guide twice.
        timers.add(delay(1000, () -> mRootView.closeGuideOrder()));
    }

    /**
     * false (down in full play) opens the selection list through the view. true is sent when full
     * play ends (backChangeVideoSize): only the list's timer stops, since passing it on would make
     * the view switch to the next episode while leaving full play.
     */
    @Override
    public void nextSetPlay(boolean isFullPlay) {
        if (isFullPlay) {
            timerSelectionLayout(false);
        } else {
            mRootView.nextSetPlay(false);
        }
    }

    @Override
    public void lastEpisodePlay() {
        mRootView.lastEpisodePlay();
    }

    @Override
    public void timerSelectionLayout(boolean start) {
        // CompositeDisposable.remove also disposes the removed timer, so a running countdown is
        // cancelled. Each start therefore restarts the 5 s from now, and start false only stops
        // it.
        if (selectionTimer != null) {
            timers.remove(selectionTimer);
            selectionTimer = null;
        }
        // the big selection list hides itself after 5 s without a key
        if (start) {
            selectionTimer = delay(5000, () -> {
                // Cleared first so selectionTimer never points at a finished timer; the finished
                // Disposable stays in timers until onDestroy disposes them.
                selectionTimer = null;
                mRootView.changeSelectionLayout(false);
            });
            timers.add(selectionTimer);
        }
    }

    @Override
    public void CIBNReportPlayPerMin() {
        // The first tick comes after one minute, then one every minute, on the main thread, and
        // errors are ignored. It is bound with bindLifecycle() rather than added to timers, so
        // onDestroy's dispose does not stop it, and each call starts another interval.
        Observable.interval(1, 1, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle()).subscribe(t -> mRootView.CIBNReportPlayPerMin(), e -> { });
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Runs only when the presenter is registered as a lifecycle observer. After dispose() the
        // composite also disposes anything added later, so timer methods called after destruction
        // have no effect.
        timers.dispose();
    }
}
