package com.landatro.mobilemrb.rn;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.o;

import java.util.Collections;
import java.util.List;

/**
 * The package of the RN pages' native views. Views are drawn by JavaScript, which does not run in
 * this build (see the React Native stand-in), and the package has no modules.
 */
public class NativeReactPackage implements o {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
