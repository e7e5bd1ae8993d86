/*
 * Bridges custom-scheme URLs from a WebView page to a native face scan, device-bound key signing
 * and certificate requests. handleUrl parses each URL, records its callback name and the URL
 * itself, then opens the scan activity, signs text, reports the device id or starts a session
 * request. Answers reach the page through callJs as a javascript: URL. Scan results arrive through
 * the DataSink that the constructor installs in SinkHolder, and sendResult routes them by the
 * recorded URL either to the page or to certificate registration followed by a getQrCode or
 * getSession request. Per-user key and certificate state lives in DetectDataStore and the last
 * input model in CertCache; setup must run first because it fills the device fields that every
 * signed string includes.
 */
package com.syvero.facesdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.syvero.facesdk.R;
import com.syvero.facesdk.activity.ToonFaceCheckActivity;
import com.syvero.facesdk.bean.SDKCertOutput;
import com.syvero.facesdk.bean.TNLInputModel;
import com.syvero.facesdk.dialog.ResponseDialog;
import com.syvero.facesdk.callback.MainThreadCallback;
import com.syvero.facesdk.util.DetectDataStore;
import com.syvero.facesdk.util.SignatureUtil;
import com.syvero.facesdk.util.UrlParser;
import com.syswin.teea.service.TeeaNativeServices;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are created only through Builder, since the constructor is private.
 */
public class FaceCheckManager {

    private Activity activity;
    private WebView webView;
    /**
     * Turns captured image bytes into the string sent to the page or used as photoData; an
     * anonymous default implementation is used when the builder supplies none.
     */
    private Base64Encoder imageEncoder;
    /**
     * Optional host listener; when set it receives scan success and failure codes, and on failure
     * it takes the place of the retry dialog.
     */
    private Callback2 listener;
    /**
     * Receives the scan outcome: writeBytes carries image bytes on success, writeByte carries a
     * failure code. The constructor publishes it through SinkHolder.sink, so the most recently
     * built manager is the one that receives results.
     */
    DataSink scanCallback = new DataSink() {
        @Override
        public void writeBytes(byte[] buffer) {
            // The encoded image goes to sendResult with status 0, so what happens next depends on
            // which URL was handled last.
            String data = FaceCheckManager.this.imageEncoder.encode(buffer);
            FaceCheckManager.this.sendResult(0, data);
            if (FaceCheckManager.this.listener != null) {
                FaceCheckManager.this.listener.onSuccess();
            }
        }

        @Override
        public void writeByte(int code) {
            // An empty payload goes with the failure code; for a face URL the page gets the code
            // without data, while on the other routes registerFace rejects the empty photo and
            // reports -1 to resultCallback.
            FaceCheckManager.this.sendResult(code, "");
            if (FaceCheckManager.this.listener != null) {
                FaceCheckManager.this.listener.onFailure(code);
            } else {
                // Without a listener, a dialog that cannot be cancelled offers a retry.
                ResponseDialog dialog = new ResponseDialog(FaceCheckManager.this.activity, false, FaceCheckManager.this.activity.getResources().getString(R.string.facecheck_scanfail_title), FaceCheckManager.this.activity.getResources().getString(R.string.facecheck_scanfail_content), FaceCheckManager.this.activity.getResources().getString(R.string.facecheck_retry), new ResponseDialog.DialogClickListener() {
                    @Override
                    public void onSure() {
                        // Retry replays the last URL through handleUrl, which for a face URL opens
                        // the scan activity again.
                        FaceCheckManager.this.handleUrl(FaceCheckManager.this.currentUrl);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    };
    /**
     * Scan mode from the params map; forwarded to the scan activity as the "type" extra and echoed
     * in every JS payload.
     */
    private int type;
    private String deviceId;
    private String bundleId;
    /**
     * Fixed OS marker placed both in the signed string and in every certificate request.
     */
    private String osType = "1";
    private String appSign;
    private String sdkVersion;
    private String channelId;
    private String platform;
    /**
     * Name of the page's JS function, set as a side effect of parseCallbackUrl or parseSignUrl and
     * checked in callJs before use.
     */
    private String callbackName;
    /**
     * Last URL passed to handleUrl; sendResult uses it to decide where a later scan result goes.
     */
    private String currentUrl;
    /**
     * Together with resultCallback, captured by fetchCert so the asynchronous scan result can be
     * registered and finished in sendResult.
     */
    private TNLInputModel inputModel;
    private ResultCallback<String> resultCallback;
    private String cacheDir;

    /**
     * Rejects a null activity; the native directories are prepared here so later native init and
     * sign calls find them.
     */
    private FaceCheckManager(Builder builder) {
        if (builder.activity == null) {
            throw new NullPointerException("Activity Can not be Null");
        } else {
            this.activity = builder.activity;
            this.webView = builder.webView;
            this.listener = builder.listener;
            this.loadParams(builder.params);
            if (builder.handler != null) {
                this.imageEncoder = builder.handler;
            } else {
                this.imageEncoder = new Base64Encoder() {
                };
            }

            SinkHolder.sink = this.scanCallback;
            // Native services are pointed at files/tsb before any init or sign call; the cache
            // subfolder is created next to it.
            String sdkDir = this.activity.getFilesDir() + "/tsb";
            (new File(sdkDir)).mkdirs();
            TeeaNativeServices.setTsbSdkDir(sdkDir);
            this.cacheDir = this.activity.getFilesDir() + "/tsb/cache";
            (new File(this.cacheDir)).mkdirs();
        }
    }

    /**
     * Fills channelId, platform and type, defaulting each missing key on its own to "", "android"
     * and 0; a null or empty map gives all defaults. For example {"type": 2} yields channelId "",
     * platform "android", type 2.
     */
    private void loadParams(Map<String, Object> params) {
        if (params != null && params.size() > 0) {
            if (params.containsKey("channelId")) {
                this.channelId = (String) params.get("channelId");
            } else {
                this.channelId = "";
            }

            if (params.containsKey("platform")) {
                this.platform = (String) params.get("platform");
            } else {
                this.platform = "android";
            }

            if (params.containsKey("type")) {
                this.type = (Integer) params.get("type");
            } else {
                this.type = 0;
            }
        } else {
            this.channelId = "";
            this.platform = "android";
            this.type = 0;
        }
    }

    /**
     * Fills the device fields and the cached input model. If the user already holds a valid
     * certificate it is checked with the server through verifyFace, reusing the cached model when
     * the user id matches; otherwise the model is only built and cached and status 0 is reported
     * at once, leaving certificate creation to the scan flow.
     */
    public void setup(final String idType, final String idNo, final String userName, final String userId, final String phoneNumber, final String hospitalCode, final String loginId, final String sign, final String timestamp, final ResultCallback<String> callback) {
        // These four fields feed buildSignParams and every CertApiClient call, so they must be set
        // before any signing below.
        this.deviceId = this.getDeviceId();
        this.bundleId = this.getBundleId();
        this.appSign = this.getAppSign();
        this.sdkVersion = this.getSdkVersion();
        // hasValidCert also initializes the native key for userId and wipes the stored key and
        // certificate when it returns false.
        if (this.hasValidCert(userId)) {
            TNLInputModel inputData;
            if (this.isUserChanged(userId)) {
                inputData = this.buildInputModel(idType, idNo, userName, userId, phoneNumber, hospitalCode, loginId, sign, timestamp);
            } else {
                inputData = this.getInputModel();
            }

            this.verifyFace(inputData, new ResultCallback<String>() {
                @Override
                public void onResult(int status, String data) {
                    // A failed server check discards the stored key and certificate, so the next
                    // hasValidCert returns false and a new scan is needed.
                    if (status != 0) {
                        DetectDataStore dataStoreOld = new DetectDataStore(FaceCheckManager.this.activity, userId);
                        dataStoreOld.setPkKey("");
                        dataStoreOld.setCertData("");
                    }

                    if (callback != null) {
                        callback.onResult(status, data);
                    }

                }
            });
        } else {
            // The return value is unused; the call matters because it caches the model in
            // CertCache, where getInputModel reads it later.
            this.buildInputModel(idType, idNo, userName, userId, phoneNumber, hospitalCode, loginId, sign, timestamp);
            if (callback != null) {
                callback.onResult(0, "setupWithIdType is succeeded");
            }
        }

    }

    /**
     * Runs setup, ignores its status and asks fetchCert for a certificate. With a stored valid
     * certificate it goes straight to signCheck; without one fetchCert opens the scan activity and
     * the flow resumes in sendResult, which ends in signCheck when the current URL is empty or a
     * qrcode URL.
     */
    public void setupAndVerify(final String idType, final String idNo, final String userName, final String userId, final String phoneNumber, final String hospitalCode, final String loginId, final String sign, final String timestamp, final ResultCallback<String> callback) {
        this.setup(idType, idNo, userName, userId, phoneNumber, hospitalCode, loginId, sign, timestamp, new ResultCallback<String>() {
            @Override
            public void onResult(int status, String data) {
                SDKCertOutput certOutData = FaceCheckManager.this.fetchCert(FaceCheckManager.this.getInputModel(), callback);
                if (certOutData != null) {
                    // The caller's timestamp string is parsed and signed, not the current time.
                    FaceCheckManager.this.signCheck(userId, certOutData.getCertCode(), Long.valueOf(timestamp), callback);
                }

            }
        });
    }

    /**
     * Same as setupAndVerify but ends in signVerify, which asks for a session; the getsesstionid
     * route uses it, and sendResult sends that route's scan result to signVerify too.
     */
    private void setupAndRegister(final String idType, final String idNo, final String userName, final String userId, final String phoneNumber, final String hospitalCode, final String loginId, final String sign, final String timestamp, final ResultCallback<String> callback) {
        this.setup(idType, idNo, userName, userId, phoneNumber, hospitalCode, loginId, sign, timestamp, new ResultCallback<String>() {
            @Override
            public void onResult(int status, String data) {
                SDKCertOutput certOutData = FaceCheckManager.this.fetchCert(FaceCheckManager.this.getInputModel(), callback);
                if (certOutData != null) {
                    FaceCheckManager.this.signVerify(userId, certOutData.getCertCode(), Long.valueOf(timestamp), callback);
                }

            }
        });
    }

    /**
     * Routes a scan result by currentUrl: a face URL returns it straight to the page, a qrcode URL
     * registers the face and then calls signCheck, a getsesstionid URL registers and then calls
     * signVerify, and no URL at all behaves like the qrcode case. Any other URL type drops the
     * result.
     */
    private void sendResult(int status, String callbackData) {
        if (!TextUtils.isEmpty(this.currentUrl)) {
            if (this.isFaceUrl(this.currentUrl)) {
                this.callJs(status, callbackData);
            } else if (this.isQrcodeUrl(this.currentUrl)) {
                this.registerFace(this.inputModel, callbackData, new ResultCallback<String>() {
                    @Override
                    public void onResult(int status, String data) {
                        if (status == 0) {
                            String userId = FaceCheckManager.this.inputModel.getUserId();
                            DetectDataStore dataStore = new DetectDataStore(FaceCheckManager.this.activity, FaceCheckManager.this.inputModel.getUserId());
                            Gson gson = new Gson();
                            SDKCertOutput certOutData = gson.fromJson(dataStore.getCertData(), SDKCertOutput.class);
                            // The certificate just saved by registerFace is read back from the
                            // per-user store, and the timestamp signed is the one held in the
                            // input model.
                            FaceCheckManager.this.signCheck(userId, certOutData.getCertCode(), FaceCheckManager.this.inputModel.getTimestamp(), FaceCheckManager.this.resultCallback);
                        } else if (FaceCheckManager.this.resultCallback != null) {
                            FaceCheckManager.this.resultCallback.onResult(status, data);
                        }

                    }
                });
            } else if (this.isSessionUrl(this.currentUrl)) {
                this.registerFace(this.inputModel, callbackData, new ResultCallback<String>() {
                    @Override
                    public void onResult(int status, String data) {
                        if (status == 0) {
                            String userId = FaceCheckManager.this.inputModel.getUserId();
                            DetectDataStore dataStore = new DetectDataStore(FaceCheckManager.this.activity, FaceCheckManager.this.inputModel.getUserId());
                            Gson gson = new Gson();
                            SDKCertOutput certOutData = gson.fromJson(dataStore.getCertData(), SDKCertOutput.class);
                            FaceCheckManager.this.signVerify(userId, certOutData.getCertCode(), FaceCheckManager.this.inputModel.getTimestamp(), FaceCheckManager.this.resultCallback);
                        } else if (FaceCheckManager.this.resultCallback != null) {
                            FaceCheckManager.this.resultCallback.onResult(status, data);
                        }

                    }
                });
            }
        } else {
            // With no handled URL, as when setupAndVerify started the scan directly, the result
            // takes the qrcode path.
            this.registerFace(this.inputModel, callbackData, new ResultCallback<String>() {
                @Override
                public void onResult(int status, String data) {
                    if (status == 0) {
                        String userId = FaceCheckManager.this.inputModel.getUserId();
                        DetectDataStore dataStore = new DetectDataStore(FaceCheckManager.this.activity, FaceCheckManager.this.inputModel.getUserId());
                        Gson gson = new Gson();
                        SDKCertOutput certOutData = gson.fromJson(dataStore.getCertData(), SDKCertOutput.class);
                        FaceCheckManager.this.signCheck(userId, certOutData.getCertCode(), FaceCheckManager.this.inputModel.getTimestamp(), FaceCheckManager.this.resultCallback);
                    } else if (FaceCheckManager.this.resultCallback != null) {
                        FaceCheckManager.this.resultCallback.onResult(status, data);
                    }

                }
            });
        }

    }

    /**
     * Delivers a JSON result to the page by loading a javascript: URL that calls callbackName with
     * the object as its argument.
     */
    private void callJs(int status, Object data) {
        // Only identifier-like names, optionally dotted, are accepted; for example "app.onResult"
        // passes, while "f(1)" or a null name makes the method return without touching the
        // WebView.
        if (this.callbackName == null || !this.callbackName.matches("[A-Za-z_$][\\w$.]*")) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", status);
            jsonObject.put("channelId", this.channelId);
            jsonObject.put("platform", this.platform);
            jsonObject.put("type", this.type);
            jsonObject.put("format", "jpg");
            // For a non-zero status null is put, which leaves the data key out of the object.
            jsonObject.put("data", status == 0 ? data : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // the payload may carry session ids or signatures, so only the callback and code are logged
        Log.d("livedetect_log", "javascript:" + this.callbackName + " code=" + status);
        // Example with default params: callbackName "cb", status 0 and data "abc" load
        // javascript:cb({"code":0,"channelId":"","platform":"android","type":0,"format":"jpg","data":"abc"}).
        this.webView.loadUrl("javascript:" + this.callbackName + "(" + json + ")");
    }

    /**
     * Dispatches a page URL by its fixed prefix. Parsing runs first because it records
     * callbackName, then currentUrl is saved so sendResult can route a later scan result.
     */
    public void handleUrl(String url) {
        UrlParser.ParsedUrl urlResult = this.parseCallbackUrl(url);
        this.currentUrl = url;
        // A face URL only opens the scan activity; the result arrives later through scanCallback.
        if (this.isFaceUrl(url)) {
            Intent intent = new Intent();
            intent.setClass(this.activity, ToonFaceCheckActivity.class);
            intent.putExtra("type", this.type);
            this.activity.startActivity(intent);
        } else {
            // A qrcode URL does nothing now; it only leaves currentUrl set, so a later scan result
            // is registered and sent to signCheck.
            if (this.isQrcodeUrl(url)) {
                return;
            }

            String data;
            if (this.isSignUrl(url)) {
                // Sign URLs use a separate parser, which sets callbackName again from its own
                // parameters.
                UrlParser.ParsedUrl signResult = this.parseSignUrl(url);
                String originstr = signResult.params.get("originstr");
                data = signResult.params.get("algtype");
                // A missing algtype means algorithm 0.
                int algType = TextUtils.isEmpty(data) ? 0 : Integer.valueOf(data);
                // The native key under the fixed alias is initialized with the requested algorithm
                // before originstr is signed with it; the signature returns to the page with
                // status 0.
                TeeaNativeServices.initTsbSdk("syswin_tsb_pwd_initializer", algType, "", "");
                this.signData("syswin_tsb_pwd_initializer", originstr, new ResultCallback<String>() {
                    @Override
                    public void onResult(int status, String data) {
                        FaceCheckManager.this.callJs(status, data);
                    }
                });
            } else {
                // The device id route answers at once with {"deviceId": ...} through callJs.
                if (this.isDeviceIdUrl(url)) {
                    String deviceId = this.getDeviceId();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("deviceId", deviceId);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    this.callJs(0, jsonObject);
                } else if (this.isSessionUrl(url)) {
                    // The session route needs a parsed callback; without one only the listener
                    // hears -1 and the page gets nothing.
                    if (urlResult == null) {
                        if (this.listener != null) {
                            this.listener.onFailure(-1);
                        }

                        return;
                    }

                    Map<String, String> paramMap = urlResult.params;
                    String identifyCardType = paramMap.get("idType");
                    String identifyCardId = paramMap.get("idNo");
                    String identifyCardName = paramMap.get("userName");
                    String userId = paramMap.get("userId");
                    String userPhone = paramMap.get("phoneNumber");
                    String hospitalId = paramMap.get("hospitalCode");
                    String loginId = paramMap.get("loginId");
                    String timestamp = paramMap.get("timestamp");
                    String sign = paramMap.get("sign");

                    // Each field comes from the query parameters by name; a missing one arrives as
                    // null.
                    this.setupAndRegister(identifyCardType, identifyCardId, identifyCardName, userId, userPhone, hospitalId, loginId, sign, timestamp, new ResultCallback<String>() {
                        @Override
                        public void onResult(int status, String data) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // The server string is wrapped as sessionId; callJs includes it
                                // only when the status is 0, so on error the page sees just the
                                // code.
                                jsonObject.put("sessionId", data);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                            FaceCheckManager.this.callJs(status, jsonObject);
                        }
                    });
                } else if (this.isGoBackUrl(url)) {
                    if (this.activity != null) {
                        this.activity.finish();
                    }
                } else if (urlResult == null) {
                    if (this.listener != null) {
                        this.listener.onFailure(-1);
                    }

                }
            }
        }
    }

    /**
     * Lets the host decide whether to pass a URL to handleUrl; it accepts the same six prefixes
     * that handleUrl branches on.
     */
    public boolean isSupportedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return this.isFaceUrl(url) || this.isQrcodeUrl(url) || this.isSignUrl(url) || this.isSessionUrl(url) || this.isDeviceIdUrl(url) || this.isGoBackUrl(url);
        }
    }

    /**
     * indexOf(...) == 0 is a prefix test, so the URL must begin with the scheme, path and callback
     * parameter exactly as written.
     */
    private boolean isFaceUrl(String url) {
        return !TextUtils.isEmpty(url) && url.indexOf("sysw1n://livedetect/face?callback=") == 0;
    }

    private boolean isQrcodeUrl(String url) {
        return !TextUtils.isEmpty(url) && url.indexOf("sysw1n://livedetect/qrcode?callback=") == 0;
    }

    private boolean isSignUrl(String url) {
        return !TextUtils.isEmpty(url) && url.indexOf("sysw1n://livedetect/sign?callback=") == 0;
    }

    private boolean isSessionUrl(String url) {
        return !TextUtils.isEmpty(url) && url.indexOf("sysw1n://livedetect/getsesstionid?callback=") == 0;
    }

    private boolean isDeviceIdUrl(String url) {
        return !TextUtils.isEmpty(url) && url.indexOf("sysw1n://livedetect/getdeviceid?callback=") == 0;
    }

    private boolean isGoBackUrl(String url) {
        // Unlike the others, goback needs no callback parameter.
        return !TextUtils.isEmpty(url) && url.indexOf("sysw1n://livedetect/goback") == 0;
    }

    /**
     * Returns the parsed URL only when it has parameters and a non-empty callback value; the
     * assignment inside the condition stores callbackName whenever params exist, even if the value
     * then proves empty.
     */
    private UrlParser.ParsedUrl parseCallbackUrl(String url) {
        UrlParser.ParsedUrl result = UrlParser.parseUrl(url);
        return result != null && result.params != null && !TextUtils.isEmpty(this.callbackName = result.params.get("callback")) ? result : null;
    }

    /**
     * Same check through parseUrlWithOrigin, the parser used for sign URLs carrying originstr.
     */
    private UrlParser.ParsedUrl parseSignUrl(String url) {
        UrlParser.ParsedUrl result = UrlParser.parseUrlWithOrigin(url);
        return result != null && !TextUtils.isEmpty(this.callbackName = result.params.get("callback")) ? result : null;
    }

    /**
     * Takes the first usable identifier in a fixed order: the telephony IMEI or device id, a
     * name-based UUID from ANDROID_ID, reflective per-index telephony ids, Build.SERIAL, and
     * finally a random UUID. Only that last step changes from call to call.
     */
    public String getDeviceId() {
        if (this.activity == null) {
            return "";
        } else {
            String deviceId = null;
            String deviceId2 = null;
            // getSystemService("phone") gives the TelephonyManager; when it is null every
            // telephony and ANDROID_ID step is skipped and the serial or a random UUID is used.
            TelephonyManager tm = (TelephonyManager) this.activity.getSystemService("phone");
            if (tm != null) {
                try {
                    // API 26 and later use getImei; any exception, for example from a missing
                    // phone permission, is treated as an empty id.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        deviceId = tm.getImei();
                    } else {
                        deviceId = tm.getDeviceId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deviceId = "";
                }

                // An empty id or the fixed rejected value falls through to the next source.
                if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals(deviceId, "000000000000000")) {
                    return deviceId;
                }

                try {
                    deviceId = Settings.Secure.getString(this.activity.getContentResolver(), "android_id");
                    // When ANDROID_ID is empty or equals a fixed rejected value, getDeviceIdGemini
                    // is tried by reflection with index 0 and 1.
                    if (TextUtils.isEmpty(deviceId) || "9774d56d682e549c".equals(deviceId)) {
                        deviceId = this.invokeTelephony(tm, "getDeviceIdGemini", 0);
                        deviceId2 = this.invokeTelephony(tm, "getDeviceIdGemini", 1);
                    } else {
                        // A usable ANDROID_ID becomes a name-based UUID from its UTF-8 bytes, so
                        // the same ANDROID_ID always gives the same result.
                        UUID uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                        deviceId = uuid.toString();
                    }

                    // If both reflective ids are still empty, getDeviceId(int) is tried with the
                    // same two indexes.
                    if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(deviceId2)) {
                        deviceId = this.invokeTelephony(tm, "getDeviceId", 0);
                        deviceId2 = this.invokeTelephony(tm, "getDeviceId", 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The index 0 result wins over index 1.
                if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals(deviceId, "000000000000000")) {
                    return deviceId;
                }

                if (!TextUtils.isEmpty(deviceId2)) {
                    return deviceId2;
                }
            }

            // Build.SERIAL may be empty or null; then a fresh random UUID is returned, which
            // differs on every call.
            String Serial = Build.SERIAL != null ? Build.SERIAL : "";
            return TextUtils.isEmpty(Serial) ? UUID.randomUUID().toString() : Serial;
        }
    }

    /*通过Native方法回调签名*/
    public void signData(String alias, String data, ResultCallback<String> callback) {
        // The status is 0 whatever the native call returns.
        String result = TeeaNativeServices.tsbEccSign(alias, data);
        if (callback != null) {
            callback.onResult(0, result);
        }

    }

    /**
     * Looks up a public methodName(int) on the manager's runtime class and calls it with index; a
     * missing method or any thrown exception gives null.
     */
    private String invokeTelephony(TelephonyManager telephonyManager, String methodName, int index) {
        if (telephonyManager == null) {
            return null;
        } else {
            Object deviceIdObject = null;

            try {
                Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
                if (telephonyClass != null) {
                    Method getDeviceIdGemini = telephonyClass.getMethod(methodName, Integer.TYPE);
                    if (getDeviceIdGemini != null) {
                        deviceIdObject = getDeviceIdGemini.invoke(telephonyManager, index);
                        return deviceIdObject != null ? deviceIdObject.toString() : null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Stores input and callback in fields first, so a scan started here can finish later in
     * sendResult. Returns the stored certificate when hasValidCert passes; otherwise it opens the
     * scan activity, without the type extra that handleUrl adds, and returns null so the caller
     * stops.
     */
    private SDKCertOutput fetchCert(TNLInputModel input, ResultCallback<String> callback) {
        this.resultCallback = callback;
        this.inputModel = input;
        if (input == null) {
            if (callback != null) {
                callback.onResult(-1, "input is empty");
            }

            return null;
        } else if (this.hasValidCert(input.getUserId())) {
            DetectDataStore dataStore = new DetectDataStore(this.activity, input.getUserId());
            Gson gson = new Gson();
            return gson.fromJson(dataStore.getCertData(), SDKCertOutput.class);
        } else {
            Intent intent = new Intent();
            intent.setClass(this.activity, ToonFaceCheckActivity.class);
            this.activity.startActivity(intent);
            return null;
        }
    }

    /**
     * Copies the fields into a new model and publishes it in CertCache, where getInputModel and
     * isUserChanged find it.
     */
    private TNLInputModel buildInputModel(String identifyCardType, String identifyCardId, String identifyCardName, String userId, String userPhone, String hospitalId, String loginId, String sign, String signTime) {
        TNLInputModel input = new TNLInputModel();
        input.setIdNo(identifyCardId);
        input.setIdType(identifyCardType);
        input.setUserName(identifyCardName);
        input.setUserId(userId);
        input.setPhoneNumber(userPhone);
        input.setHospitalCode(hospitalId);
        input.setLoginId(loginId);
        // signTime must be a decimal number string, or Long.valueOf throws.
        input.setTimestamp(Long.valueOf(signTime));
        input.setSign(sign);
        CertCache.inputModel = input;
        return input;
    }

    private TNLInputModel getInputModel() {
        return CertCache.inputModel;
    }

    /**
     * Confirms an existing certificate with the server: reads the stored certificate code, signs a
     * params string with it and the current time under the user's native key, then calls
     * initCheck. Reports -1 when input is null or no certificate code is stored; on success the
     * server data is dropped and a fixed message is returned.
     */
    private void verifyFace(TNLInputModel input, final ResultCallback<String> callback) {
        if (input == null) {
            if (callback != null) {
                callback.onResult(-1, "input is empty");
            }

        } else {
            String userId = input.getUserId();
            DetectDataStore dataStoreOld = new DetectDataStore(this.activity, userId);
            Gson gsonOld = new Gson();
            // An empty stored string makes Gson return null, which counts as a missing
            // certificate.
            SDKCertOutput outputOld = gsonOld.fromJson(dataStoreOld.getCertData(), SDKCertOutput.class);
            String certCode = outputOld == null ? "" : outputOld.getCertCode();
            if (TextUtils.isEmpty(certCode)) {
                if (callback != null) {
                    callback.onResult(-1, "certCode is empty");
                }

            } else {
                String photoData = "";
                String publicKey = "";
                // The same timestamp value goes into the signed string and into initCheck.
                long timestamp = System.currentTimeMillis();
                String params = this.buildSignParams(input, certCode, photoData, publicKey, timestamp);
                String signature = TeeaNativeServices.tsbEccSign(userId, params);
                CertApiClient.getInstance().initCheck(input, this.deviceId, this.bundleId, this.osType, this.appSign, certCode, signature, this.sdkVersion, timestamp, new MainThreadCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (callback != null) {
                            callback.onResult(0, "check cert is success");
                        }

                    }

                    @Override
                    public void onError(int code, String msg, Throwable error) {
                        if (callback != null) {
                            callback.onResult(code, msg);
                        }

                    }
                });
            }
        }
    }

    /**
     * Requests a new certificate for the scanned face: initializes the user's native key, signs a
     * string holding the input model, photo and public key, and calls getCert. On success the
     * public key and the certificate as JSON are saved for the user, which is exactly what
     * hasValidCert compares later.
     */
    private void registerFace(final TNLInputModel input, final String photoData, final ResultCallback<String> callback) {
        // An empty photo, as scanCallback sends on failure, ends here with -1.
        if (TextUtils.isEmpty(photoData)) {
            if (callback != null) {
                callback.onResult(-1, "人脸数据不能为空");
            }

        } else if (input == null) {
            if (callback != null) {
                callback.onResult(-1, "input is empty");
            }

        } else {
            final String userId = input.getUserId();
            TeeaNativeServices.initTsbSdk(userId, 0, "", "");
            // This public key is signed, sent with the request and saved on success.
            final String publicKey = TeeaNativeServices.tsbEccGetPubKey(userId);
            final long timestamp = System.currentTimeMillis();
            String certCode = "";
            String params = this.buildSignParams(input, certCode, photoData, publicKey, timestamp);
            String signature = TeeaNativeServices.tsbEccSign(userId, params);
            CertApiClient.getInstance().getCert(input, this.deviceId, this.bundleId, this.osType, this.appSign, photoData, publicKey, signature, this.sdkVersion, timestamp, new MainThreadCallback<SDKCertOutput>() {
                @Override
                public void onSuccess(SDKCertOutput data) {
                    if (data == null) {
                        if (callback != null) {
                            callback.onResult(-1, "get cert is empty");
                        }

                    } else {
                        // The saved key must equal tsbEccGetPubKey(userId) later, or hasValidCert
                        // clears this entry.
                        DetectDataStore dataStore = new DetectDataStore(FaceCheckManager.this.activity, userId);
                        dataStore.setPkKey(publicKey);
                        Gson gson2 = new Gson();
                        String certData = gson2.toJson(data);
                        dataStore.setCertData(certData);
                        if (callback != null) {
                            callback.onResult(0, "get cert is succeeded");
                        }

                    }
                }

                @Override
                public void onError(int code, String msg, Throwable error) {
                    if (callback != null) {
                        callback.onResult(code, msg);
                    }

                }
            });
        }
    }

    /**
     * Requests a QR code: signs only the certificate code and the given timestamp, with no input
     * model, photo or key, under the user's native key, then passes the server string, or the
     * error code and message, to callback.
     */
    private void signCheck(final String userId, String certCode, long timestamp, final ResultCallback<String> callback) {
        String photoData = "";
        String publicKey = "";
        String params = this.buildSignParams((TNLInputModel) null, certCode, photoData, publicKey, timestamp);
        String signature = TeeaNativeServices.tsbEccSign(userId, params);
        CertApiClient.getInstance().getQrCode(this.deviceId, this.bundleId, this.osType, this.appSign, certCode, signature, this.sdkVersion, timestamp, new MainThreadCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onResult(0, data);
                }

            }

            @Override
            public void onError(int code, String msg, Throwable error) {
                if (callback != null) {
                    callback.onResult(code, msg);
                }

            }
        });
    }

    /**
     * Like signCheck but calls getSession; the returned string is the session id that the
     * getsesstionid route hands to the page.
     */
    private void signVerify(String userId, String certCode, long timestamp, final ResultCallback<String> callback) {
        String photoData = "";
        String publicKey = "";
        String params = this.buildSignParams((TNLInputModel) null, certCode, photoData, publicKey, timestamp);
        String signature = TeeaNativeServices.tsbEccSign(userId, params);
        CertApiClient.getInstance().getSession(this.deviceId, this.bundleId, this.osType, this.appSign, certCode, signature, this.sdkVersion, timestamp, new MainThreadCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onResult(0, data);
                }

            }

            @Override
            public void onError(int code, String msg, Throwable error) {
                if (callback != null) {
                    callback.onResult(code, msg);
                }

            }
        });
    }

    /**
     * A stored certificate is valid only when a saved public key exists and equals the current
     * native public key for userId, the certificate parses, and its effective time is not earlier
     * than now in epoch milliseconds. Any failed test erases both stored values.
     */
    private boolean hasValidCert(String userId) {
        DetectDataStore dataStoreOld = new DetectDataStore(this.activity, userId);
        String pkKeyOld = dataStoreOld.getPkKey();
        Gson gsonOld = new Gson();
        SDKCertOutput outputOld = gsonOld.fromJson(dataStoreOld.getCertData(), SDKCertOutput.class);
        // The user's native key is initialized before its public key is read for the comparison.
        TeeaNativeServices.initTsbSdk(userId, 0, "", "");
        if (!TextUtils.isEmpty(pkKeyOld) && TextUtils.equals(pkKeyOld, TeeaNativeServices.tsbEccGetPubKey(userId)) && outputOld != null && outputOld.getEffectiveTime() >= System.currentTimeMillis()) {
            return true;
        } else {
            dataStoreOld.setPkKey("");
            dataStoreOld.setCertData("");
            return false;
        }
    }

    /**
     * True when nothing is cached or the cached model belongs to another user; TextUtils.equals
     * treats two nulls as equal.
     */
    private boolean isUserChanged(String userId) {
        TNLInputModel input = this.getInputModel();
        return input == null || !TextUtils.equals(input.getUserId(), userId);
    }

    /**
     * Builds the string that gets signed. Keys appear in a fixed alphabetical order; certCode,
     * data, photoData and publicKey are added only when non-empty, data being the input model as
     * Gson JSON. Example for signCheck:
     * appSign=A&bundleId=B&certCode=C&deviceId=D&osType=1&sdkVersion=3.0.0&timestamp=T.
     */
    private String buildSignParams(TNLInputModel input, String certCode, String photoData, String publicKey, long timestamp) {
        Gson gson = new Gson();
        StringBuilder builder = new StringBuilder("appSign=" + this.appSign + "&bundleId=" + this.bundleId);
        if (!TextUtils.isEmpty(certCode)) {
            builder.append("&certCode=" + certCode);
        }

        if (input != null) {
            String inData = gson.toJson(input);
            builder.append("&data=" + inData);
        }

        builder.append("&deviceId=" + this.deviceId + "&osType=" + this.osType);
        if (!TextUtils.isEmpty(photoData)) {
            builder.append("&photoData=" + photoData);
        }

        if (!TextUtils.isEmpty(publicKey)) {
            builder.append("&publicKey=" + publicKey);
        }

        builder.append("&sdkVersion=" + this.sdkVersion + "&timestamp=" + timestamp);
        return builder.toString();
    }

    /**
     * Package name of the host app, or "" without an activity.
     */
    private String getBundleId() {
        return this.activity == null ? "" : this.activity.getPackageName();
    }

    /**
     * Passes the package name and "SHA1" to SignatureUtil; the result is sent as appSign in every
     * signed request.
     */
    private String getAppSign() {
        return SignatureUtil.getSignatureDigest(this.activity, this.getBundleId(), "SHA1");
    }

    /**
     * Fixed version string that every signed string carries as sdkVersion.
     */
    private String getSdkVersion() {
        return "3.0.0";
    }

    /**
     * Collects constructor inputs. Only activity, webView and listener have setters here; while
     * handler and params are null the constructor uses the default encoder and default parameters.
     */
    public static class Builder {
        private Activity activity;
        private WebView webView;
        private Base64Encoder handler;
        private Callback2 listener;
        private Map params;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setListener(Callback2 onCallback) {
            this.listener = onCallback;
            return this;
        }

        /**
         * build throws NullPointerException when no activity was set.
         */
        public FaceCheckManager build() {
            return new FaceCheckManager(this);
        }
    }
}
