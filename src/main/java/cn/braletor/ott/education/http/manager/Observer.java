package cn.braletor.ott.education.http.manager;

import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.func.HttpResultFunc;

import io.reactivex.disposables.Disposable;

/**
 * The presenters' subscriber. onNext goes to onSuccess and any
 * error to onFail as an ApiException.
 */
public abstract class Observer<T> implements io.reactivex.Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // Called once for each emitted item.
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Any error, even one that skipped HttpResultFunc, reaches onFail as an ApiException with
        // a non-null code.
        onFail(HttpResultFunc.toApiException(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(ApiException e);
}
