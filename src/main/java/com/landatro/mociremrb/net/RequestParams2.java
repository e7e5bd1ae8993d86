/*
 * Builds the JSON bodies sent to the server. Each builder copies the common parameters, adds
 * bizContent as the Gson JSON of the given map (plain or AES-encrypted), adds a timestamp and,
 * except in buildUnsignedJson, the stored ticket, then adds a sign computed over the result.
 */
package com.landatro.mociremrb.net;

import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.net.crypto.RequestSigner;
import com.google.gson.Gson;
import com.zhuxing.baseframe.utils.EncryptUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求参数构建器 — 处理签名
 */
public class RequestParams2 {

    /** 是否加密 */
    public static boolean isEncrypted() {
        return false;
    }

    /**
     * 构造签名请求 — bizContent 明文
     */
    public static JSONObject buildSignedJson(Map<String, Object> map) {
        Gson gson = new Gson();
        // Copying into a new map keeps the puts below out of the map that commonParams returned.
        HashMap params = new HashMap<>(com.landatro.mociremrb.common.RequestParams2.commonParams());
        params.put("bizContent", gson.toJson(map));
        params.put("timestamp", TimeUtils.getTimestamp());
        // A missing ticket is sent as an empty string rather than left out.
        params.put("ticket", PreferenceStore.getInstance().getString("ticket", ""));
        // Signed last, over the map as it stands with bizContent, timestamp and ticket already in,
        // so a field added after this line would not be covered by the sign.
        params.put("sign", RequestSigner.sign(params));
        return new JSONObject(params);
    }

    /**
     * 构造加密请求 — bizContent 加密
     */
    public static JSONObject buildEncryptedJson(Map<String, Object> map) {
        Gson gson = new Gson();
        HashMap params = new HashMap<>(com.landatro.mociremrb.common.RequestParams2.commonParams());
        params.put("bizContent", EncryptUtils.aesEncrypt(H5Bridge.getAesKey(), gson.toJson(map)));
        params.put("timestamp", TimeUtils.getTimestamp());
        params.put("ticket", PreferenceStore.getInstance().getString("ticket", ""));
        params.put("sign", RequestSigner.sign(params));
        return new JSONObject(params);
    }

    /**
     * 构造请求 — bizContent 明文（可为空），不带 ticket
     */
    public static JSONObject buildUnsignedJson(Map<String, Object> map) {
        Gson gson = new Gson();
        HashMap params = new HashMap<>(com.landatro.mociremrb.common.RequestParams2.commonParams());
        // With a null map, bizContent is left out entirely. A sign is still added, computed
        // without any ticket.
        if (map != null) {
            params.put("bizContent", gson.toJson(map));
        }
        params.put("timestamp", TimeUtils.getTimestamp());
        params.put("sign", RequestSigner.sign(params));
        return new JSONObject(params);
    }
}
