package com.lzy.okgo.adapter;

/**
 * Stand-in for OkGo 3's call adapter (not served by the registry): turns a prepared request into
 * what {@code adapt()} returns, such as an Rx Observable.
 */
public interface CallAdapter<T, R> {

    R adapt(Call<T> call);
}
