package io.rong.imkit.fragment;

/** Stand-in for RongCloud IMKit (not served by the registry): conversation screen and kit facade over the in-process IMLib stand-in. */
public interface IHistoryDataResultCallback<T> {

    void onResult(T data);

    void onError();
}
