package com.landatro.mobilemrb.rn.network;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.o;

import java.util.Collections;
import java.util.List;

/**
 * Takes the place of React Native's main package when the app's HTTPS client is on
 * (HttpClientHolder), so that the JavaScript's requests would go through that client. Its
 * networking serves the JavaScript only, which does not run in this build, so it has no modules.
 */
public class OkHttpPackage implements o {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
