package com.landatro.mvplib.base;

import com.landatro.mvplib.task.AsyncTaskRunner;
import com.landatro.mvplib.task.BackgroundTask;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;

/**
 * Base of the models: their streams end with the lifecycle of the screen they serve.
 */
public class LifecycleBinder {

    private final LifecycleProvider<?> lifecycleProvider;

    public LifecycleBinder(BaseMvpActivity activity) {
        lifecycleProvider = activity;
    }

    public LifecycleBinder(RxFragment fragment) {
        lifecycleProvider = fragment;
    }

    /** Ends a stream when its screen reaches the event that matches the one it was subscribed in. */
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return lifecycleProvider.bindToLifecycle();
    }

    /** Runs the task in the background and delivers its result on the main thread, bound to the screen. */
    public <T> Observable<T> observe(BackgroundTask<T> task) {
        return new AsyncTaskRunner<T>().execute(task).compose(this.<T>bindLifecycle());
    }
}
