/*
 * Stores a key string and certificate data in a private SharedPreferences file named from the
 * appId plus "_TNLiveDetect_data", so each appId gets its own file. One editor, made in the
 * constructor, serves every write. commit saves synchronously and returns whether it succeeded.
 * The getters return null for keys that were never saved.
 */
package com.syvero.facesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DetectDataStore {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private static String pkKeyName = "pkKey";
    private static String certDataKeyName = "certData";
    private static String userDataKeyName = "userData";

    public DetectDataStore(Context context, String appId) {
        prefs = context.getSharedPreferences(appId + "_TNLiveDetect_data", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    //保存公私钥
    public boolean setPkKey(String pkKey) {
        editor.putString(pkKeyName, pkKey);
        return editor.commit();
    }

    public String getPkKey() {
        // prefs is always set in the constructor, so the null branch is not reached after
        // construction.
        return prefs != null ? prefs.getString(pkKeyName, null) : null;
    }


    //保存证书
    public boolean setCertData(String data) {
        editor.putString(certDataKeyName, data);
        return editor.commit();
    }

    public String getCertData() {
        return prefs != null ? prefs.getString(certDataKeyName, null) : null;
    }
}
