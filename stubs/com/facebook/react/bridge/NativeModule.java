package com.facebook.react.bridge;

/**
 * Stand-in for React Native's NativeModule: a module of native methods known to JavaScript by its
 * name.
 */
public interface NativeModule {

    String getName();
}
