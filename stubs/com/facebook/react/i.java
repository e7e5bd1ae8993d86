package com.facebook.react;

/**
 * Stand-in for React Native's ReactApplication (obfuscated {@code com.facebook.react.i}): the
 * application that holds the React Native host. No JavaScript engine runs here.
 */
public interface i {

    /** Returns the host that creates the native modules of the application's packages. */
    n a();
}
