package com.landatro.mobilemrb.rcloud.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Helpers for the consult's RongCloud messages and notices. */
public final class RongMessageUtils {

    private RongMessageUtils() {
    }

    /** The "tips" text of a tips message's JSON content, or "" when it has none. */
    public static String getTipsText(String content) {
        try {
            JSONObject json = JSON.parseObject(content);
            String tips = json == null ? null : json.getString("tips");
            return tips == null ? "" : tips;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Marks that a remote-visit notice was shown. */
    public static void applyDistanceNotify(Context context, String flag) {
        SpUtils.put(context, "distanceNotify", flag);
    }

    /** Ends the remote-visit notice: the mark is cleared once the notice went out. */
    public static void finishDistanceNotify(Context context) {
        SpUtils.put(context, "distanceNotify", "0");
    }
}
