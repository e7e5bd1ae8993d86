package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;

/**
 * Stand-in for OkRx2's ObservableResponse (not served by the registry): an Observable that, on
 * each subscription, sends the request and emits every answer (cached and/or network) whole.
 */
public class ObservableResponse<T> implements CallAdapter<T, Observable<Response<T>>> {

    @Override
    public Observable<Response<T>> adapt(final Call<T> call) {
        return Observable.create(emitter -> {
            emitter.setCancellable(call::cancel);
            try {
                call.execute(response -> {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(response);
                    }
                });
                emitter.onComplete();
            } catch (Throwable t) {
                emitter.tryOnError(t);
            }
        });
    }
}
