/*
 * A React Native module registered as "RNBuryPointBridge" that lets script code record a page
 * visit. buryPointWithInfo drops the call when AppUtils.isFastClick reports a rapid repeat, logs
 * the page name, and hands current_page and features to DbHelper.record. The three lifecycle
 * callbacks do nothing.
 */
package com.landatro.mobilemrb.common.db;

import com.landatro.mobilemrb.common.pay.LongLogUtil;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class RNBuryPointBridge extends ReactContextBaseJavaModule implements LifecycleEventListener {

    /**
     * Static, so each new module instance replaces the context that getReactContext and the
     * recorder use.
     */
    public static ReactApplicationContext mReactContext;

    public RNBuryPointBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    public static ReactContext getReactContext() {
        return mReactContext;
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
    }

    @Override
    public String getName() {
        return "RNBuryPointBridge";
    }

    @ReactMethod
    public void buryPointWithInfo(ReadableMap readableMap) {
        if (com.landatro.mociremrb.common.AppUtils.isFastClick()){
            LongLogUtil.logLong("执行数据=========重复===" + readableMap.getString("current_page"));
            return;
        }
        LongLogUtil.logLong("执行数据=========执行===" + readableMap.getString("current_page"));
        DbHelper.record(mReactContext, readableMap.getString("current_page"),  readableMap.getString("features"));
    }
}
