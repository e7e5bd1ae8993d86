package com.landatro.mobilemrb.rn;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.o;
import com.landatro.mobilemrb.common.db.RNBuryPointBridge;

import java.util.Collections;
import java.util.List;

/**
 * The common module of the RN pages: the bury points they record ({@link RNBuryPointBridge}).
 */
public class CommonReactPackage implements o {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new RNBuryPointBridge(reactContext));
    }
}
