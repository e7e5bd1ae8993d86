package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/**
 * Stand-in for React Native's ReactNativeHost (obfuscated {@code com.facebook.react.n}). No
 * JavaScript bundle is loaded: the host creates one {@link ReactApplicationContext} and the native
 * modules of the packages from {@link #b()}, so that the application's modules can be called
 * directly, as the JavaScript would call them.
 */
public abstract class n {

    private final Application application;
    private ReactApplicationContext reactContext;

    protected n(Application application) {
        this.application = application;
    }

    /** Whether developer support is on (the developer menu and a bundle server). */
    public abstract boolean a();

    /** The packages whose native modules the host creates. */
    protected abstract List<o> b();

    /** The name of the JavaScript main module, used to find the bundle. */
    protected String c() {
        return "index";
    }

    /**
     * Returns the context of this host, creating it and the native modules of every package on
     * the first call.
     */
    public synchronized ReactApplicationContext getReactApplicationContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
            for (o reactPackage : b()) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    reactContext.registerNativeModule(module);
                }
            }
        }
        return reactContext;
    }
}
