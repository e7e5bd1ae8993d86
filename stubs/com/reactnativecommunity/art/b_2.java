package com.reactnativecommunity.art;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.o;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the React Native package of @react-native-community/art (obfuscated {@code
 * com.reactnativecommunity.art.b_2}). Its modules serve the JavaScript side only, and no
 * JavaScript runs here, so it creates none.
 */
public class b_2 implements o {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
