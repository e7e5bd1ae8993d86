package com.landatro.mociremrb.common;

import com.zhuxing.baseframe.utils.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared across screens: the React Native page to open next, the face-check SDK's ids, and
 * the fields every request envelope starts with.
 */
public class RequestParams2 {

    /** Name of the React Native page that ReactNativeActivity opens. */
    public static String valueOne = "";
    /** The face-check SDK's licence (sent as its user id); none in this build. */
    public static String faceKeyLicence = "";
    /** The face-check SDK's app id; none in this build. */
    public static String faceAppId = "";

    /** app, plat, partner, format, charset and the app token ("token" preference). */
    public static Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("plat", "AD");
        params.put("partner", "jh100000");
        params.put("format", "json");
        params.put("charset", "utf-8");
        params.put("token", PreferenceStore.getInstance().getString("token", ""));
        return params;
    }
}
