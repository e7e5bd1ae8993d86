/*
 * Signs a user into Tencent IM and pushes consultation data into chat and a web page. init stores
 * the context and app code, then starts TUIKit with the configs from buildTuiKitConfigs. login
 * fetches a user signature from the backend, caches it per user and hands it to loginTim. On
 * success loginTim turns on offline push and registers IM listeners; for some error codes it
 * re-runs login or loginTim. saveConsultParams and sendConsultRecords read the static
 * publicParameters, which no code here assigns, so it must be set before either is called.
 */
package com.landatro.mobilemrb.qcloud.im;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.qcloud.bean.PublicParameters;
import com.landatro.mobilemrb.qcloud.helper.ChatManager;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.google.gson.Gson;
import com.lzy.a.a.b_2;
import com.lzy.okgo.OkGo;
import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.offlinePush.OfflinePushConfig;
import com.tencent.imsdk.offlinePush.OfflinePushManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.galritia.hybrid.bridge2.BridgeRouter;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.LogUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

public class ImLoginManager {

    private static ImLoginManager instance;

    private Context context;

    private String appCode;

    /**
     * Counts the automatic re-logins made after certain IM errors. It is static, so every login
     * chain shares it, and it is reset only when login is called with isRetry true.
     */
    private static int loginRetryCount = 0;

    /**
     * saveConsultParams and sendConsultRecords dereference this without a null check, so it must
     * be assigned before they run.
     */
    public static PublicParameters publicParameters;


    public static synchronized ImLoginManager getInstance() {
        if (instance == null)
            instance = new ImLoginManager();
        return instance;
    }


    /**
     * Must run before login: login's observer uses context, and appCode goes into every signature
     * request. The fields are set before TUIKit.init because buildTuiKitConfigs reads context.
     */
    public void init(Context context, int sdkappid, String appCode) {
        this.context = context;
        this.appCode = appCode;
        TUIKit.init(context, sdkappid, buildTuiKitConfigs());
    }

    /**
     * Turns off read receipts and points the app cache at internal files storage. It switches
     * TUIKit to its test environment only when a logs/tim folder exists in the external cache
     * directory. It edits the global TUIKit configs in place and returns that same object.
     */
    public TUIKitConfigs buildTuiKitConfigs() {
        GeneralConfig generalConfig = new GeneralConfig();
        generalConfig.setShowRead(false);
        generalConfig.setAppCacheDir(context.getFilesDir().getPath());
        File file = new File(BaseApplication.appContext.getExternalCacheDir() + "/logs/tim");
        if (file.exists()) {
            generalConfig.setTestEnv(true);
        }
        TUIKit.getConfigs().setGeneralConfig(generalConfig);
        TUIKit.getConfigs().setEnableGroupLiveEntry(false);
        return TUIKit.getConfigs();
    }


    /**
     * A fresh caller passes isRetry true to reset the retry counter, while the internal retry in
     * loginTim passes false so the count keeps rising. isRetry is unboxed, so passing null throws.
     * An empty userId only logs and returns, and callback is never called.
     */
    public void login(String userId, Boolean isRetry, V2TIMCallback callback) {
        if (isRetry) {
            loginRetryCount = 0;
        }
        if (StringUtils.isEmpty(userId)) {
            LogUtils2.info("tim login : pwuser is not login");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("appCode", appCode);
        map.put("userId", userId);

        // Posts appCode and userId as signed JSON to the signature endpoint, with the endpoint's
        // api-version header. The request runs on the IO scheduler and onNext is delivered on the
        // Android main thread.
        OkGo.<BaseModel<String>>post(ApiEndpoints.getUrl(ApiEndpoints.getTencentUserSig[0]))
                .headers("api-version", ApiEndpoints.getTencentUserSig[1])
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<String>>() {})
                .adapt(new b_2<BaseModel<String>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {

                    @Override
                    public void onNext(Object o) {
                        handleLoginData((BaseModel) o);
                    }

                    public void handleLoginData(BaseModel<String> loginResponse) {

                        String userSig = loginResponse.getData();
                        // An empty signature ends the flow silently: callback gets neither
                        // onSuccess nor onError.
                        if (StringUtils.isEmpty(userSig)) {
                            return;
                        }
                        // Caches the signature under the userId key; loginTim blanks this entry
                        // when the IM server rejects the signature.
                        PreferenceStore.getInstance().put(userId, userSig);
                        loginTim(userId, userSig, callback);

                    }
                });

    }

    /**
     * 登录tim
     */
    private void loginTim(String userId, String userSig, V2TIMCallback callback) {

        // On success, callback.onSuccess fires right after the push config is submitted, without
        // waiting for that config's result.
        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

                // Offline push is switched on and the stored device token is handed to ChatManager
                // before the config is sent. The nested callbacks do nothing beyond the base class
                // on either outcome.
                OfflinePushConfig offlinePushConfig = new OfflinePushConfig();
                offlinePushConfig.setOpenOfflinePush(1);
                ChatManager.setPushToken(PreferenceStore.getInstance().getString("pushDeviceToken"));

                OfflinePushManager.getInstance().setOfflinePushConfig(offlinePushConfig, new IMCallback(new V2TIMCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                }) {
                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        super.fail(errorCode, errorMsg);

                    }

                    @Override
                    public void success(Object data) {
                        super.success(data);

                    }
                });

                // IM listeners are registered only after a successful login and before the caller
                // is told.
                ChatManager.registerImListener();
                callback.onSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

                LogUtils2.error("tim loginTim fail: errorCode = " + errCode);
                // The first three codes blank the cached signature and fetch a new one. 6208
                // retries loginTim with the same signature. 7501, 7502 and 6015 are ignored. Any
                // other code initialises local storage and reports the error.
                switch (errCode) {
                    case 6206:
                    case 70001:
                    case 70052:
                        PreferenceStore.getInstance().put(userId, "");
                        // Starting from 0, the counter allows at most three extra login requests,
                        // at counts 0, 1 and 2. A fourth failure in this group stops silently
                        // without notifying callback.
                        if (loginRetryCount < 3) {
                            loginRetryCount++;
                            login(userId, false, callback);
                        }
                        break;
                    case 6208:
                        // No counter limits this branch; it repeats for as long as the server
                        // returns this code.
                        loginTim(userId, userSig, callback);
                        break;
                    // These codes end the flow without calling callback.
                    case 7501:
                    case 7502:
                        break;
                    case 6015:
                        break;

                    default:
                        // This is the only branch that reports failure to callback; it first
                        // initialises SDK local storage for the userId string.
                        BaseManager.getInstance().initLocalStorage("" + userId, null);
                        //用于登录失败的回调
                        callback.onError(errCode, errMsg);
                        break;
                }
            }
        });
    }

    /**
     * Fills the shared publicParameters with the consult type and URL, the stored ticket, and the
     * AES and RSA keys from H5Bridge, then opens a web page with the object serialized by Gson.
     * When no activity is current, the fields are still updated but no page opens.
     */
    public void saveConsultParams(String consultType, String healthConversationUrl) {
        publicParameters.setConsultType(consultType);
        publicParameters.setHealthConversationUrl(healthConversationUrl);
        publicParameters.setTicket(PreferenceStore.getInstance().getString("ticket"));
        publicParameters.setAppAesKey(H5Bridge.getAesKey());
        publicParameters.setPrivateKey(H5Bridge.getRsaPrivateKey());
        if (BaseApplication.currentActivity != null) {
            BridgeRouter.getInstance().openWebPage(BaseApplication.currentActivity, new Gson().toJson(publicParameters));
        }
    }


    /**
     * Each array element becomes one custom chat message sent to the conversation given by
     * publicParameters.getConsultBillId(). Null input, or an array that parses to null or is
     * empty, sends nothing.
     */
    public void sendConsultRecords(String readyConsultInfo) {
        if (readyConsultInfo != null) {
            JSONArray jsonArray = JSON.parseArray(readyConsultInfo);
            if (jsonArray == null || jsonArray.size() <= 0) {
                return;
            }
            for (Object jsonObject : jsonArray) {
                // Each element is re-parsed from its string form and must carry a visitDic object;
                // without one, the put on the next lines throws NullPointerException.
                JSONObject json = JSON.parseObject(jsonObject.toString());
                String type = json.getString("type");
                JSONObject consultJson = new JSONObject();
                JSONObject visitJsonObject = json.getJSONObject("visitDic");
                // The app field is added before visitDic is serialized, so it also appears in
                // extraParam.
                visitJsonObject.put("app", "02110005_1");
                // consult and consultJson receive the same fields, and consult is later nested in
                // consultJson as content. The message therefore carries each field twice: once at
                // the top level and once under content.
                JSONObject consult = new JSONObject();
                // Types other than visiteRecord and reportRecord produce a message with only
                // extraParam and content.
                if ("visiteRecord".equals(type)) {
                    consult.put("visitType", visitJsonObject.getString("visiteTypeName"));
                    consult.put("visitTime", visitJsonObject.getString("endDateTime"));
                    consult.put("diagnose", visitJsonObject.getString("diagnosis"));
                    consult.put("visitOffice", visitJsonObject.getString("visitDept"));
                    consult.put("operateDes", "相关就诊记录");
                    // The payload's type is 13 for a visiteRecord element and 14 for a
                    // reportRecord element.
                    consult.put("type", 13);

                    consultJson.put("visitType", visitJsonObject.getString("visiteTypeName"));
                    consultJson.put("visitTime", visitJsonObject.getString("endDateTime"));
                    consultJson.put("diagnose", visitJsonObject.getString("diagnosis"));
                    consultJson.put("visitOffice", visitJsonObject.getString("visitDept"));
                    consultJson.put("operateDes", "相关就诊记录");
                    consultJson.put("type", 13);

                } else if ("reportRecord".equals(type)) {
                    consult.put("reportType", toReportTypeName(visitJsonObject.getString("reportType")));
                    consult.put("reportClass", visitJsonObject.getString("reportClass"));
                    consult.put("reportName", visitJsonObject.getString("reportName"));
                    consult.put("type", 14);

                    consultJson.put("reportType", toReportTypeName(visitJsonObject.getString("reportType")));
                    consultJson.put("reportClass", visitJsonObject.getString("reportClass"));
                    consultJson.put("reportName", visitJsonObject.getString("reportName"));
                    consultJson.put("type", 14);
                }
                consult.put("extraParam", visitJsonObject.toJSONString());
                consultJson.put("extraParam", visitJsonObject.toJSONString());
                LogUtils2.debug("-------健康咨询碎片化-------", JSON.toJSONString(consult));
                consultJson.put("content", consult);
                ChatManager.sendCustomMessage(consultJson.toJSONString(), publicParameters.getConsultBillId(), null);
            }
        }
    }

    /**
     * Maps report type codes 1 to 7 to display names; -1 gets the same name as 1, and any other
     * code yields an empty string. A null reportType throws NullPointerException from the String
     * switch.
     */
    private String toReportTypeName(String reportType) {
        String reportname = "";
        switch (reportType) {
            case "1":
                reportname = "检验";
                break;
            case "2":
                reportname = "检查";
                break;
            case "3":
                reportname = "医嘱";
                break;
            case "4":
                reportname = "病理";
                break;
            case "5":
                reportname = "处方";
                break;
            case "6":
                reportname = "病历";
                break;
            case "7":
                reportname = "体检";
                break;
            case "-1":
                reportname = "检验";
                break;
        }
        return reportname;
    }


}
