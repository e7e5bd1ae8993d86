package com.facebook.react.d;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.o;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for React Native's MainReactPackage (obfuscated {@code com.facebook.react.d.b_2}): its
 * modules serve the JavaScript side only, and no JavaScript runs here, so it creates none.
 */
public class b_2 implements o {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
