package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.mvp.contract.OrderQrCodeContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Polls the pay result of an order every few
 * seconds; failures (not paid yet) are skipped. The first result goes to the screen; when the time
 * runs out the page is closed.
 */
public class OrderQrCodePresenter extends BasePresenter<OrderQrCodeContract.View, OrderQrCodeContract.Model> implements OrderQrCodeContract.Presenter {

    private static final int POLL_SECONDS = 3;
    // 100 polls of 3 s: the QR code is given 5 minutes
    private static final int POLL_TIMES = 100;

    private Disposable pollDisposable;

    public OrderQrCodePresenter(OrderQrCodeContract.View mRootView, OrderQrCodeContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void startQueryOrderRn(String memberCode, String orderCode) {
        // A restart disposes the earlier poll first.
        cancleAllRn();
        // concatMap keeps one request in flight, and a failed one is skipped. firstElement
        // delivers the first result and stops. The completion handler runs only when all 100 polls
        // pass with no result, so finishPage never follows a delivered result.
        pollDisposable = Observable.interval(POLL_SECONDS, TimeUnit.SECONDS).take(POLL_TIMES)
                .concatMap(t -> mModel.requestOrderResultCycle(memberCode, orderCode)
                        .onErrorResumeNext(Observable.<OrderResultData>empty()))
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.<OrderResultData>bindLifecycle())
                .subscribe(data -> mRootView.setOrderResult(data), e -> { }, () -> mRootView.finishPage());
    }

    @Override
    public void cancleAllRn() {
        if (pollDisposable != null) {
            pollDisposable.dispose();
            pollDisposable = null;
        }
    }
}
