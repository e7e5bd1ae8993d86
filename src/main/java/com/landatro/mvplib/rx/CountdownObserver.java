/*
 * Base RxJava Observer whose callbacks do nothing, except onError, which logs the error.
 */
package com.landatro.mvplib.rx;

import com.zhuxing.baseframe.utils.LogUtils2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer whose callbacks do nothing unless overridden; errors are logged.
 */
public abstract class CountdownObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // getClass() is the runtime subclass, so each observer logs under its own name.
        LogUtils2.error(getClass().getName(), String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
