package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Arguments: creates the maps that native code hands to JavaScript.
 */
public final class Arguments {

    private Arguments() {
    }

    public static WritableMap createMap() {
        return new ReadableNativeMap();
    }
}
