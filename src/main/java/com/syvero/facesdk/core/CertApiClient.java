/*
 * Sends the certificate SDK's four server calls (init check, certificate fetch, QR code fetch and
 * session fetch) through one shared HttpClient and Gson. Each call packs device and app identity,
 * a signature, the SDK version and a timestamp into a string map. It then reads the reply as a
 * JSON envelope with "status", "message" and "data" fields. A status of 0 goes to the caller's
 * postSuccess with that call's payload. Any other status, a parse failure, an empty body or a
 * transport error goes to postError instead.
 */
package com.syvero.facesdk.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syvero.facesdk.callback.HttpClient;
import com.syvero.facesdk.callback.MainThreadCallback;
import com.syvero.facesdk.callback.ResultCallback;
import com.syvero.facesdk.bean.SDKCertOutput;
import com.syvero.facesdk.bean.TNLInputModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertApiClient {

    private static final String TAG = CertApiClient.class.getSimpleName();
    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance always
     * returns this one object.
     */
    private static final CertApiClient INSTANCE = new CertApiClient();
    /**
     * Shared by all four request methods, so every call goes out through the same client.
     */
    private HttpClient httpClient;
    private Gson gson;

    private CertApiClient() {
        httpClient = new HttpClient();
        gson = new Gson();
    }

    public static CertApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * 获取初始化结果
     *
     * @param model       输入数据
     * @param deviceId    设备id
     * @param bundleId    包名
     * @param osType      操作系统
     * @param appSign     app签名
     * @param certCode    凭证身份标识
     * @param sign        签名
     * @param sdkVersion  sdk版本
     * @param timestamp   时间戳
     * @param postFinishListener 结果回调
     */
    public void initCheck(TNLInputModel model, String deviceId, String bundleId,
            String osType, String appSign, String certCode, String sign, String sdkVersion,
            long timestamp, final MainThreadCallback<String> postFinishListener) {
        // The keys put here are the field names the server receives, and HashMap does not keep
        // their order. Every request method null-checks the listener, so a null listener is
        // allowed: the request is still sent, but its result is dropped.
        Map<String, String> params = new HashMap<>();
        // The whole input model is sent as a single JSON string under "data", not as separate
        // fields.
        params.put("data", gson.toJson(model));
        params.put("deviceId", deviceId);
        params.put("bundleId", bundleId);
        params.put("osType", osType);
        params.put("appSign", appSign);
        params.put("certCode", certCode);
        // The caller's sign argument goes out under the key "privateSign".
        params.put("privateSign", sign);
        params.put("sdkVersion", sdkVersion);
        // The long is sent as decimal text, for example 42 becomes "42".
        params.put("timestamp", String.valueOf(timestamp));
        httpClient.request(1, "https://api.example/medical-certificate-sdk/sdk/cert/initCheck", params, null,
                new ResultCallback<String>() {
            @Override
            public void onSuccess(String returnValue) {
                // A null or empty body is reported as status -1 with an empty message, without
                // trying to parse it.
                if (TextUtils.isEmpty(returnValue)) {
                    if (postFinishListener != null) {
                        postFinishListener.postError(-1, "", new Throwable());
                    }
                } else {
                    // The defaults decide what happens to missing fields: a reply without "status"
                    // stays at -1 and so counts as a failure.
                    int status = -1;
                    String msg = "";
                    String data = "";
                    try {
                        // When parsing fails here, status is not reset, so any value already read
                        // before the exception is kept.
                        JSONObject jsonObject = new JSONObject(returnValue);
                        if (jsonObject.has("status")) {
                            status = jsonObject.getInt("status");
                        }
                        if (jsonObject.has("message")) {
                            msg = jsonObject.getString("message");
                        }
                        if (jsonObject.has("data")) {
                            // getString returns a nested JSON object or array as its JSON text, so
                            // the caller receives the raw payload and parses it itself.
                            data = jsonObject.getString("data");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only status 0 counts as success. For example, {"status":0,"data":"abc"}
                    // gives postSuccess("abc"), while {"status":3,"message":"x"} gives
                    // postError(3, "x", Throwable("x")).
                    if (status == 0) {
                        if (postFinishListener != null) {
                            postFinishListener.postSuccess(data);
                        }
                    } else {
                        if (postFinishListener != null) {
                            postFinishListener.postError(status, msg, new Throwable(msg));
                        }
                    }
                }
            }

            @Override
            public void onError(int stateCode, String msg, Throwable e) {
                if (postFinishListener != null) {
                    postFinishListener.postError(stateCode, msg, e);
                }
            }
        });
    }

    /**
     * 获取证书返回结果
     *
     * @param model      输入数据
     * @param deviceId   设备id
     * @param bundleId   包名
     * @param osType     操作系统
     * @param appSign    app签名
     * @param photoData  照片信息
     * @param publicKey  公钥
     * @param sign       签名
     * @param sdkVersion sdk版本
     * @param timestamp  时间戳
     * @param postFinishListener 结果回调
     */
    public void getCert(TNLInputModel model, String deviceId, String bundleId,
            String osType, String appSign, String photoData, String publicKey,
            String sign, String sdkVersion, long timestamp, final MainThreadCallback<SDKCertOutput> postFinishListener) {
        // Unlike initCheck, this call sends no certCode and adds the photo data and public key.
        Map<String, String> params = new HashMap<>();
        params.put("data", gson.toJson(model));
        params.put("deviceId", deviceId);
        params.put("bundleId", bundleId);
        params.put("osType", osType);
        params.put("appSign", appSign);
        params.put("photoData", photoData);
        params.put("publicKey", publicKey);
        params.put("privateSign", sign);
        params.put("sdkVersion", sdkVersion);
        params.put("timestamp", String.valueOf(timestamp));
        httpClient.request(1, "https://api.example/medical-certificate-sdk/sdk/cert/get", params, null,
                new ResultCallback<String>() {
            @Override
            public void onSuccess(String t) {
                // An empty body is reported as status -1 with an empty message, as in initCheck.
                if (TextUtils.isEmpty(t)) {
                    if (postFinishListener != null) {
                        postFinishListener.postError(-1, "", new Throwable());
                    }
                } else {
                    int status = -1;
                    String msg = "";
                    SDKCertOutput sdkCertOutput = null;
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        if (jsonObject.has("status")) {
                            status = jsonObject.getInt("status");
                        }
                        if (jsonObject.has("message")) {
                            msg = jsonObject.getString("message");
                        }
                        if (jsonObject.has("data")) {
                            // Gson maps the "data" text straight onto SDKCertOutput. If "data" is
                            // missing while status is 0, postSuccess receives null.
                            sdkCertOutput =
                                    gson.fromJson(jsonObject.getString("data"), SDKCertOutput.class);
                        }
                    } catch (JSONException | JsonSyntaxException e) {
                        // Either a bad envelope or a "data" value that Gson cannot map forces a
                        // failure with status -1, even when the server sent status 0. Any message
                        // read before the error is still reported.
                        status = -1;
                        e.printStackTrace();
                    }
                    if (status == 0) {
                        if (postFinishListener != null) {
                            postFinishListener.postSuccess(sdkCertOutput);
                        }
                    } else {
                        if (postFinishListener != null) {
                            postFinishListener.postError(status, msg, new Throwable(msg));
                        }
                    }
                }
            }

            @Override
            public void onError(int stateCode, String msg, Throwable e) {
                if (postFinishListener != null) {
                    postFinishListener.postError(stateCode, msg, e);
                }
            }
        });
    }

    /**
     * 获取二维码数据
     *
     * @param deviceId   设备id
     * @param bundleId   包名
     * @param osType     操作系统
     * @param appSign    app签名
     * @param certCode   凭证身份标识
     * @param sign       签名
     * @param sdkVersion sdk版本
     * @param timestamp  时间戳
     * @param postFinishListener 结果回调
     */
    public void getQrCode(String deviceId, String bundleId,
            String osType, String appSign, String certCode, String sign, String sdkVersion,
            long timestamp, final MainThreadCallback<String> postFinishListener) {
        // No input model is sent here, so the request has no "data" key at all.
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("bundleId", bundleId);
        params.put("osType", osType);
        params.put("appSign", appSign);
        params.put("certCode", certCode);
        params.put("privateSign", sign);
        params.put("sdkVersion", sdkVersion);
        params.put("timestamp", String.valueOf(timestamp));
        httpClient.request(1, "https://api.example/medical-certificate-sdk/sdk/qrcode/get", params, null,
                new ResultCallback<String>() {
            @Override
            public void onSuccess(String returnValue) {
                // A null or empty body becomes status -1 with an empty message.
                if (TextUtils.isEmpty(returnValue)) {
                    if (postFinishListener != null) {
                        postFinishListener.postError(-1, "", new Throwable());
                    }
                } else {
                    int status = -1;
                    String msg = "";
                    String data = "";
                    try {
                        JSONObject jsonObject = new JSONObject(returnValue);
                        if (jsonObject.has("status")) {
                            status = jsonObject.getInt("status");
                        }
                        if (jsonObject.has("message")) {
                            msg = jsonObject.getString("message");
                        }
                        if (jsonObject.has("data")) {
                            // "data" must itself be a JSON object. A plain string or array there
                            // throws JSONException and the call is reported as status -1.
                            JSONObject dataObj = new JSONObject(jsonObject.getString("data"));
                            // If "qrCode" is missing but status is 0, success is posted with an
                            // empty string, not null.
                            if (dataObj.has("qrCode")) {
                                data = dataObj.getString("qrCode");
                            }
                        }
                    } catch (JSONException e) {
                        // Any parse error turns the result into a failure, whatever status was
                        // read before it.
                        e.printStackTrace();
                        status = -1;
                    }
                    // postSuccess receives only the extracted "qrCode" value, not the whole data
                    // object.
                    if (status == 0) {
                        if (postFinishListener != null) {
                            postFinishListener.postSuccess(data);
                        }
                    } else {
                        if (postFinishListener != null) {
                            postFinishListener.postError(status, msg, new Throwable(msg));
                        }
                    }
                }
            }

            @Override
            public void onError(int stateCode, String msg, Throwable e) {
                // Network or HTTP errors are forwarded unchanged.
                if (postFinishListener != null) {
                    postFinishListener.postError(stateCode, msg, e);
                }
            }
        });
    }

    /**
     * 获取票据
     *
     * @param deviceId   设备id
     * @param bundleId   包名
     * @param osType     操作系统
     * @param appSign    app签名
     * @param certCode   凭证身份标识
     * @param sign       签名
     * @param sdkVersion sdk版本
     * @param timestamp  时间戳
     * @param postFinishListener 结果回调
     */
    public void getSession(String deviceId, String bundleId,
            String osType, String appSign, String certCode, String sign, String sdkVersion,
            long timestamp, final MainThreadCallback<String> postFinishListener) {
        // Builds the same parameter set as getQrCode. Only the endpoint and the extracted field
        // differ.
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("bundleId", bundleId);
        params.put("osType", osType);
        params.put("appSign", appSign);
        params.put("certCode", certCode);
        params.put("privateSign", sign);
        params.put("sdkVersion", sdkVersion);
        params.put("timestamp", String.valueOf(timestamp));
        httpClient.request(1, "https://api.example/medical-certificate-sdk/sdk/session/get", params, null,
                new ResultCallback<String>() {
            @Override
            public void onSuccess(String returnValue) {
                // A null or empty body becomes status -1 with an empty message.
                if (TextUtils.isEmpty(returnValue)) {
                    if (postFinishListener != null) {
                        postFinishListener.postError(-1, "", new Throwable());
                    }
                } else {
                    int status = -1;
                    String msg = "";
                    String data = "";
                    try {
                        JSONObject jsonObject = new JSONObject(returnValue);
                        if (jsonObject.has("status")) {
                            status = jsonObject.getInt("status");
                        }
                        if (jsonObject.has("message")) {
                            msg = jsonObject.getString("message");
                        }
                        if (jsonObject.has("data")) {
                            // "data" is parsed again as a JSON object. A non-object value ends in
                            // JSONException and status -1.
                            JSONObject dataObj = new JSONObject(jsonObject.getString("data"));
                            // A missing "sessionId" with status 0 yields success with an empty
                            // string.
                            if (dataObj.has("sessionId")) {
                                data = dataObj.getString("sessionId");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        status = -1;
                    }
                    // postSuccess receives only the session id string.
                    if (status == 0) {
                        if (postFinishListener != null) {
                            postFinishListener.postSuccess(data);
                        }
                    } else {
                        if (postFinishListener != null) {
                            postFinishListener.postError(status, msg, new Throwable(msg));
                        }
                    }
                }
            }

            @Override
            public void onError(int stateCode, String msg, Throwable e) {
                // Transport errors keep the client's code, message and exception.
                if (postFinishListener != null) {
                    postFinishListener.postError(stateCode, msg, e);
                }
            }
        });
    }
}
