package com.landatro.mobilemrb.rn;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;

/**
 * Results that modules without a link to the RN module (UnionPay plugin, ID card camera) hand to
 * it by name: they go to the RN pages as events, or to the home screen over the RxBus.
 */
public class MocireAppUtils {

    /** A hospital fee paid through the UnionPay channel: the RN page is told it is paid. */
    public void sjtWxPay(String result) {
        MocireApp.couselingPayReSultDeal("1", result);
    }

    /** The result of a UnionPay test payment, as the Alipay test reports its own. */
    public void unionpayTest(String resultCode, String resultInfo) {
        ReactContext reactContext = MocireApp.getReactContext();
        if (reactContext != null) {
            WritableMap params = Arguments.createMap();
            params.putString("resultCode", resultCode);
            params.putString("resultInfo", resultInfo);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("payTestResult", params);
        }
    }

    /** An ID card photo taken: the home screen sends it to the RN page (code 19003). */
    public void idCardFromCamera(String path) {
        RxBus.getInstance().post(new ResultBean(19003, path));
    }
}
