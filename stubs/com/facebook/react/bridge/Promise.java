package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Promise: the answer to an asynchronous native method, given by the
 * caller (the JavaScript side, here whoever calls the module directly).
 */
public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);
}
