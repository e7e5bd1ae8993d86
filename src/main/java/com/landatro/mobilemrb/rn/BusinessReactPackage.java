package com.landatro.mobilemrb.rn;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.o;

import java.util.Collections;
import java.util.List;

/**
 * The app's business module for the RN pages: {@link MocireApp} (pay, navigation, session, device).
 */
public class BusinessReactPackage implements o {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new MocireApp(reactContext));
    }
}
