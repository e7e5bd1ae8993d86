package com.facebook.react.bridge;

/**
 * Stand-in for React Native's ReadableMap: a map handed from JavaScript to native code.
 */
public interface ReadableMap {

    String getString(String name);
}
