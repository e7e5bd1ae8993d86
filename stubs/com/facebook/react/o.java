package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/**
 * Stand-in for React Native's ReactPackage (obfuscated {@code com.facebook.react.o}): a package
 * that hands its native modules to the host. No view managers, as no JavaScript renders views here.
 */
public interface o {

    /** Creates this package's native modules for the given context. */
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
