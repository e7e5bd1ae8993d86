package com.reactnativecommunity.webview;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.o;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the React Native package of react-native-webview (obfuscated {@code
 * com.reactnativecommunity.webview.a_2}). Its modules serve the JavaScript side only, and no
 * JavaScript runs here, so it creates none.
 */
public class a_2 implements o {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
