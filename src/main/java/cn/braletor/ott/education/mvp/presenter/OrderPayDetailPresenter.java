/*
 * Loads an order's detail and polls its pay result. startQueryOrderRn first cancels any earlier
 * poll, then asks for the result every 3 s for at most 100 ticks. Failed requests are swallowed,
 * and the first successful result reaches the view on the main thread. pollDisposable is the only
 * state; cancleAllRn disposes it and clears it.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.OrderPayDetailContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Paying an unpaid order: its detail, then the pay result polled every few seconds (not paid yet
 * is skipped) until it is paid, the time runs out or the page is left.
 */
public class OrderPayDetailPresenter extends BasePresenter<OrderPayDetailContract.View, OrderPayDetailContract.Model> implements OrderPayDetailContract.Presenter {

    private static final int POLL_SECONDS = 3;
    /**
     * 100 ticks of 3 s limit the poll to about 300 s. If they run out without a result, nothing is
     * sent to the view.
     */
    private static final int POLL_TIMES = 100;

    private Disposable pollDisposable;

    public OrderPayDetailPresenter(OrderPayDetailContract.View mRootView, OrderPayDetailContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void goOrderDetail(String orderCode, int type) {
        mModel.requestOrderDetail(orderCode, type).as(bindLifecycle()).subscribe(new Observer<OrderDetailData>() {
            @Override
            public void onSuccess(OrderDetailData data) {
                mRootView.setOrderDetail(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.REQUEST_ORDER_DETAIL);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void startQueryOrderRn(String memberCode, String orderCode) {
        cancleAllRn();
        // The single-argument interval waits 3 s before the first request. concatMap keeps the
        // requests sequential, so a slow reply delays the next one instead of overlapping it.
        pollDisposable = Observable.interval(POLL_SECONDS, TimeUnit.SECONDS).take(POLL_TIMES)
                .concatMap(t -> mModel.requestOrderResultCycle(memberCode, orderCode)
                        .onErrorResumeNext(Observable.<OrderResultData>empty()))
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.<OrderResultData>bindLifecycle())
                .subscribe(data -> mRootView.setOrderResult(data), e -> { });
    }

    @Override
    public void cancleAllRn() {
        // Clearing the field after disposing keeps a repeated cancel from acting on an old
        // subscription.
        if (pollDisposable != null) {
            pollDisposable.dispose();
            pollDisposable = null;
        }
    }
}
