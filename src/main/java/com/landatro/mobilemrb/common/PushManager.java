package com.landatro.mobilemrb.common;

import android.content.Context;

import com.landatro.mobilemrb.mipush.MiPushHelper;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhuxing.baseframe.utils.RomUtil;

/**
 * The push channel of this device's ROM at start: on MIUI the registration id the Xiaomi push
 * already holds becomes the device's push token. Getui (other ROMs) starts once the privacy policy
 * is accepted (FlavorApplication), and Huawei's token is fetched then too.
 */
public class PushManager {

    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void init(Context context) {
        if ("sys_miui".equals(RomUtil.getRomType()) && MiPushClient.getRegId(context) != null) {
            MiPushHelper.getInstance().saveDeviceToken(context);
        }
    }
}
