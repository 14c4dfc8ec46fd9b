package com.torroria.rxpanda.observer;

import com.torroria.rxpanda.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one call: onSuccess with the data, onError with an ApiException, then finished
 * with whether the call succeeded.
 */
public abstract class ApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public final void onError(Throwable e) {
        onError(ApiException.handle(e));
        finished(false);
    }

    @Override
    public void onComplete() {
        finished(true);
    }

    public abstract void onSuccess(T data);

    public abstract void onError(ApiException e);

    public abstract void finished(boolean success);
}
