package com.reactnativecommunity.asyncstorage;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.o;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the React Native package of @react-native-community/async-storage (obfuscated
 * {@code com.reactnativecommunity.asyncstorage.c_2}). Its modules serve the JavaScript side only,
 * and no JavaScript runs here, so it creates none.
 */
public class c_2 implements o {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
