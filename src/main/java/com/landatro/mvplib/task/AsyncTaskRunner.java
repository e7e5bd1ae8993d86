package com.landatro.mvplib.task;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a {@link BackgroundTask} on the IO threads and delivers its result on the main thread.
 */
public class AsyncTaskRunner<T> {

    public Observable<T> execute(final BackgroundTask<T> task) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return task.doInBackground();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
