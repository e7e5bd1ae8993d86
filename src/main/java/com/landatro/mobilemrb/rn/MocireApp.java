/*
 * A React Native native module, registered as "MocireApp", connects the JavaScript layer to native
 * features: payments, map search and navigation, H5 service pages, photos, QR scanning, face
 * verification, login and logout. JS mostly calls operateNative with an operation name and a raw
 * string payload, and its switch routes each case to payment managers, EventBus messages, activity
 * launches or local helpers. Synchronous methods such as operateNativeForBack return values
 * straight to JS, for example signed request parameters and payment parameter maps. Asynchronous
 * results go back either through a Promise (QR scan, face verification) or as device events
 * emitted on the static React context (POI search, picked photos, pay results, Bluetooth
 * readings). The constructor must run first, because it stores that static context and registers
 * the activity-result listener that the camera, gallery and scanner flows depend on.
 */
package com.landatro.mobilemrb.rn;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyriro.utils.blacklist.BlacklistManager;
import com.cyriro.utils.blacklist.bean.SendReMsg;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.amap.MapLocation;
import com.landatro.mobilemrb.amap.MapLocationHelper;
import com.landatro.mobilemrb.common.PermissionDialogs;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.common.business.ShareManager;
import com.landatro.mobilemrb.common.business.map.MapNavigator;
import com.landatro.mobilemrb.common.pay.CurrentViewModelStore;
import com.landatro.mobilemrb.common.pay.ImagePicker;
import com.landatro.mobilemrb.common.pay.LongLogUtil;
import com.landatro.mobilemrb.common.pay.PayManager;
import com.landatro.mobilemrb.common.pay.SurveyConfig;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.HtmlPayActivity;
import com.landatro.mobilemrb.ui.PdfActivity;
import com.landatro.mobilemrb.ui.RecepeHtmlActivity;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.emr.dcmScan.DcmImageShowActivity;
import com.landatro.mobilemrb.ui.main.home.camera.CameraActivity;
import com.landatro.mobilemrb.ui.main.home.camera.ImagePreViewActivity;
import com.landatro.mobilemrb.view.ConsultNavigator;
import com.landatro.mobilemrb.wechat.WXPayHelper;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mocire.hybird.pay.AlipayHelper;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mobilemrb.rcloud.model.ConsultAttach;
import com.landatro.mociremrb.bean.DocIndex;
import com.landatro.mociremrb.bean.DoctorInfo;
import com.landatro.mociremrb.bean.Liocation;
import com.landatro.mociremrb.bean.MapInfo;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.PoiGSearch;
import com.landatro.mociremrb.bean.PoiResultMap;
import com.landatro.mociremrb.bean.RNPicInfo;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.cache.KeyValueCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.MiniProgramHelper;
import com.landatro.mociremrb.common.RequestParams2;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.crypto.RequestSigner;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.easygroup.ngaripatient.beijinggc.R;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.galritia.idcardcamera.camera.CameraLauncher;
import com.galritia.sign.SignManager;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.BitmapUtils;
import com.zhuxing.baseframe.utils.CacheCleaner;
import com.zhuxing.baseframe.utils.EncryptUtils;
import com.zhuxing.baseframe.utils.FileUtils;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.NetworkUtils;
import com.zhuxing.baseframe.utils.PermissionUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.TimeUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.UrlUtil;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc   : 自定义原生功能的React Native Module
 */
public class MocireApp extends ReactContextBaseJavaModule implements
        LifecycleEventListener {
    /**
     * Static so that static helpers such as couselingPayReSultDeal and commonHeahBack can emit
     * events to JS without holding an instance; it stays null until the module is constructed and
     * is replaced each time a new module is built.
     */
    public static ReactApplicationContext mReactContext = null;
    /**
     * Holds the Promise of the one QR scan in progress, from the moment permission is granted in
     * startQrcodeScanner until onActivityResult handles request code 200; starting a second scan
     * replaces it.
     */
    private Promise mPromise;
    /**
     * Prefix for openAppointment2CY, which only acts when this is non-empty; nothing in this class
     * assigns it.
     */
    public static String APPOINTMENT_CHAOYANG_URL;

    public MocireApp(ReactApplicationContext reactContext) {
        super(reactContext);
        // Storing the context statically is what lets sendSearchMap, the pay-result emitters and
        // the activity listener reach JS later.
        mReactContext = reactContext;

        // Field initializers run before the constructor body, so activityEventListener is already
        // built here; without this registration, results from the camera, gallery and scanner
        // would never reach this module.
        reactContext.addActivityEventListener(activityEventListener);
    }

    /**
     * Returns the static context, which can be null before any MocireApp has been constructed.
     */
    public static ReactContext getReactContext() {
        return mReactContext;
    }

    public void wxPayOKAndPushMsg2Rn() {
    }

    @ReactMethod
    public void updatePrivacyPolicyIsReadedStatus(String file) {
        // The payload string is forwarded unchanged; whichever screen subscribes to this message
        // tag decides what the red-point update means.
        EventBus.getDefault().post(
                new MessageEvent("update_minefragment_red_point", file));
    }

    @Override
    public String getName() {
        // JS reaches this module by this name, so renaming it breaks every NativeModules lookup on
        // the JS side.
        return "MocireApp";
    }

    /**
     * Entry point for most JS-to-native actions. Both arguments are plain strings, and many cases
     * parse parms as JSON. Nothing wraps the switch in a catch, so only the cases with their own
     * try blocks are protected from malformed payloads.
     */
    @ReactMethod
    public void operateNative(String operation, String parms) {

        // An operation name that no case matches falls to default and does nothing. Many cases
        // call getCurrentActivity(), so they need a foreground activity at the moment JS calls in.
        switch (operation) {
            case "closeNps":
                EventBus.getDefault().post(
                        new MessageEvent("UPDATE_NPS", true));
                break;
            case "weixinAppointment":
                // React methods run off the main thread, so payment work that touches the UI is
                // posted to the activity's UI thread.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When single pay is enabled it takes priority over the EventBus route,
                        // and pay state is reset before each PayManager start in this switch.
                        if (BusinessManager.getInstance().isSinglePayEnabled()) {
                            PayManager.getInstance().resetPayState();
                            PayManager.getInstance().startWechatOrderPay(getCurrentActivity(), parms);
                        } else if (BusinessManager.getInstance().isWechatAvailable()) {
                            EventBus.getDefault().post(
                                    new MessageEvent("order_wxPayImxpai", parms));
                        }
                    }
                });

                break;
            case "alipayAppointment":
                // Same priority as the WeChat appointment case, except that the Alipay EventBus
                // route also needs the Alipay app to be installed; otherwise only a toast is
                // shown.
                if (BusinessManager.getInstance().isSinglePayEnabled()) {
                    PayManager.getInstance().resetPayState();
                    PayManager.getInstance().startAlipayOrderPay(getCurrentActivity(), parms);
                } else if (BusinessManager.getInstance().isAlipayAvailable()) {
                    if (MapNavigator.isAlipayInstalled(mReactContext)) {
                        EventBus.getDefault().post(
                                new MessageEvent("order_aliPayImxpai", parms));
                    } else {
                        ToastUtils.show("未检测到支付宝");
                    }
                }
                break;
            case "wxSjtPhPrescription":
                break;
            case "alpSjtPhPrescription":
                break;

            case "alipayCounseling":
                if (BusinessManager.getInstance().isAlipayAvailable()) {
                    BusinessManager.getInstance().startAlipayCounseling(getCurrentActivity(), parms);
                }
                break;
            case "weixinCounseling":
                if (BusinessManager.getInstance().isWechatAvailable()) {
                    // The WeChat app is detected by its package name, and without it the case ends
                    // with a toast.
                    if (MapNavigator.isPackageInstalled(mReactContext, "com.tencent.mm")) {
                        String ip = NetworkUtils.getIpAddress(true);
                        // parms must be a JSON object carrying requestOrderId and fromType. A
                        // non-JSON payload throws here, and nothing in this case catches it.
                        JSONObject obj = JSON.parseObject(parms);
                        String appointmentNo = obj.getString("requestOrderId");
                        String pid = obj.getString("fromType");
                        BusinessManager.getInstance().startWechatCounseling(getCurrentActivity(), appointmentNo, ip, pid);
                    } else {
                        ToastUtils.show("未检测到微信");
                    }
                }
                break;
            case "alipayPrescription":
                if (BusinessManager.getInstance().isAlipayAvailable()) {
                    // Inside the Alipay availability check, the single-pay flag chooses between
                    // the PayManager order query and the EventBus message.
                    if (BusinessManager.getInstance().isSinglePayEnabled()) {
                        PayManager.getInstance().resetPayState();
                        PayManager.getInstance().startAlipayOrderQuery(getCurrentActivity(), parms);
                    } else {
                        EventBus.getDefault().post(
                                new MessageEvent("aliPayImxpai", parms));
                    }
                }
                break;

            case "rongSubsequent":
                BusinessManager.getInstance().startRongSubsequent(getCurrentActivity(), parms);
                break;
            case "rongVistSequent":
                break;

            case "alipayNurService":
                if (BusinessManager.getInstance().isAlipayAvailable()) {
                    EventBus.getDefault().post(
                            new MessageEvent("aliPayNursexpai", parms));
                }
                break;
            case "weixinNurService":
                if (BusinessManager.getInstance().isWechatAvailable()) {
                    if (MapNavigator.isPackageInstalled(mReactContext, "com.tencent.mm")) {
                        EventBus.getDefault().post(
                                new MessageEvent("wxPayNursexpai", parms));
                    } else {
                        ToastUtils.show("未检测到微信");
                    }
                }
                break;
            case "AliPay_PreRegistry":
                if (BusinessManager.getInstance().isAlipayAvailable()) {
                    EventBus.getDefault().post(
                            new MessageEvent("aliPaySubxpai", parms));
                }
                break;
            case "WXPay_PreRegistry":
                if (BusinessManager.getInstance().isWechatAvailable()) {
                    if (MapNavigator.isPackageInstalled(mReactContext, "com.tencent.mm")) {
                        EventBus.getDefault().post(
                                new MessageEvent("wxPaySubxpai", parms));
                    } else {
                        ToastUtils.show("未检测到微信");
                    }
                }
                break;
            case "weixinPrescription":
                if (BusinessManager.getInstance().isSinglePayEnabled()) {
                    PayManager.getInstance().resetPayState();
                    PayManager.getInstance().startWechatOrderPayChecked(getCurrentActivity(), parms);
                } else if (BusinessManager.getInstance().isWechatAvailable()) {
                    if (MapNavigator.isPackageInstalled(mReactContext, "com.tencent.mm")) {
                        EventBus.getDefault().post(
                                new MessageEvent("wxPayImxpai", parms));
                    } else {
                        ToastUtils.show("未检测到微信");
                    }
                }
                break;
            case "weixinPaysingle":
                PayManager.getInstance().startWechatPay(getCurrentActivity(), parms);
                break;
            case "alipayPaysingle":
                PayManager.getInstance().startAlipayPay(getCurrentActivity(), parms);
                break;
            case "toAnotherService":
                // An empty service code stops the switch to a new service and shows a toast.
                if (StringUtils.isEmpty(parms)) {
                    ToastUtils.show("服务编码不能为空！");
                } else {
                    // 转新服务
                    EventBus.getDefault().post(
                            new MessageEvent("toAnotherService", parms)
                    );
                }
                break;
            case "patient_vote":
                BusinessManager.getInstance().startPatientVote(getCurrentActivity(), parms);
                break;

            case "sendShareParms":
                if (!TextUtils.isEmpty(parms)) {
                    // parms is the JSON of a DoctorInfo; its pid and patientName become the saved
                    // current patient, and empty or unparsable input changes nothing.
                    DoctorInfo doctorInfo = GsonUtils.fromJson(parms, DoctorInfo.class);
                    if (doctorInfo != null) {
                        AppUtils.saveCurrentPatient(doctorInfo.getPid(), doctorInfo.getPatientName());
                    }
                }
                break;
            case "ticketError":
                // A ticket error forces a logout dialog, with parms as its message.
                showReLoginDialog(parms);
                break;
            case "ShareReport":
                ShareManager.getInstance().share(getCurrentActivity(), parms);
                break;
            case "openBindCard":
                if (!StringUtils.isEmpty(parms)) {
                    // Only the codes "10074" and "000001" are handled, and any other non-empty
                    // code does nothing.
                    if (parms.equals("10074")) {
                        List<String> targetPageType = getTargetPageType("10074");
                        // 配置为H5服务时打开H5页面, 否则打开RN页面
                        if (targetPageType.size() > 1 && targetPageType.get(1).equals("6")) {
                            ConsultNavigator.getInstance().startConsultation(BaseApplication.appContext, "12",
                                    targetPageType.get(0), "10074");
                        } else {
                            BusinessUtil.turn2RN(getCurrentActivity(), "10074");
                        }
                    } else if (parms.equals("000001")) {
                        BusinessUtil.turn2RN(getCurrentActivity(), "bindCard");
                    }
                }
                break;
            case "hud":
                if (!TextUtils.isEmpty(parms)) {
                    ToastUtils.show(parms);
                }
                break;
            case "medicalWeXinPay":
                // These two medical pay cases pass BaseApplication.currentActivity rather than the
                // React module's current activity.
                PayManager.getInstance().startSinglePayWechat(BaseApplication.currentActivity, parms);
                break;
            case "medicalALIPay":
                PayManager.getInstance().startSinglePayAlipay(BaseApplication.currentActivity, parms);
                break;
            case "callDrugStoreMap": {
                String mapType;

                new MapNavigator(getCurrentActivity());
                // The first installed map app wins, checked in the order Baidu, Amap, Tencent. If
                // none is installed, the method returns with a toast before parms is even checked.
                if (MapNavigator.isPackageInstalled(getCurrentActivity(), "com.baidu.BaiduMap")) {
                    mapType = "baidu";
                } else if (MapNavigator.isPackageInstalled(getCurrentActivity(), "com.autonavi.minimap")) {
                    mapType = "gaode";
                } else if (MapNavigator.isPackageInstalled(getCurrentActivity(), "com.tencent.map")) {
                    mapType = "tencent";
                } else {
                    ToastUtils.show("请安装第三方地图方可导航");
                    return;
                }
                if (!TextUtils.isEmpty(parms)) {
                    medicineMap(mapType, GsonUtils.fromJson(parms, MapInfo.class));
                } else {
                    ToastUtils.show("未匹配到目的地");
                }
                break;
            }
            case "counseling":
                BusinessManager.getInstance().startCounseling(getCurrentActivity(), parms);
                break;
            case "BZCustomerService":
                BusinessManager.getInstance().openCustomerService(getCurrentActivity(), parms);
                break;
            case "quickcounseling":
                // ReactNativeActivity instances are finished through the activity stack before
                // quick counseling starts from the current activity.
                ActivityStack.getInstance().finishClass(ReactNativeActivity.class);
                BusinessManager.getInstance().startQuickCounseling(getCurrentActivity(), parms);
                break;
            case "consultCallback":
                try {
                    if (!StringUtils.isEmpty(parms)) {
                        // parms is a JSON array, and only its first element decides the route:
                        // chatType "2" goes to handleChatTypeTwo and anything else to
                        // handleChatMessage. Either way the whole array string is passed on. A
                        // first element that is not an object throws, and the catch below only
                        // prints it.
                        JSONArray jsonArray = JSON.parseArray(parms);
                        if (jsonArray != null && jsonArray.size() > 0) {
                            final JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs later on the UI thread, so the catch around it does not
                                    // cover exceptions thrown inside the handlers.
                                    if (jsonObject.containsKey("chatType") &&
                                            jsonObject.getString("chatType") != null &&
                                            "2".equals(jsonObject.getString("chatType"))) {
                                        BusinessManager.getInstance().handleChatTypeTwo(parms);
                                    } else {
                                        BusinessManager.getInstance().handleChatMessage(parms);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "loginOutAction":
                loginOutAction();
                break;
            case "changeMobile":
                changeMobileAction(parms);
                break;
            case "singleAppLogin":
                singleAppLoginAction(parms);
                break;
            case "tipRevisitMiniPrograms":
                try {
                    BusinessUtil.operVisitProgram(getCurrentActivity());
                } catch (Exception e) {
                    ToastUtils.show("异常");
                }
                break;
            case "getLocationInfo": { // 腾讯地图定位服务
                LogUtils2.debug("腾讯地图定位务123", "getLocationInfo");
                // With the device location service off, the user gets the service dialog and no
                // location work starts.
                if (!PermissionUtils.isLocationServiceEnabled(getCurrentActivity())) {
                    PermissionDialogs.showLocationServiceDialog(getCurrentActivity());
                    break;
                }
                // checkPermisson uses the same two app-op checks with the opposite test. Here the
                // express event is posted only when neither check returns 1, and otherwise the
                // location permission dialog is shown.
                final int checkLocationModeResult = PermissionUtils.checkAppOpMode(
                        getCurrentActivity(), 2, "android:fine_location");
                final int checkCourseLocationModeResult = PermissionUtils.checkAppOpMode(
                        getCurrentActivity(), 1, "android:fine_location");
                if (1 != checkLocationModeResult && 1 != checkCourseLocationModeResult) {
                    EventBus.getDefault().post(
                            new MessageEvent(
                                    "PRESCRI_PTION_EXPRESS", parms
                            )
                    );
                    break;
                }
                PermissionDialogs.showLocationPermissionDialog(getCurrentActivity());
                break;
            }
            // 腾讯地图服务
            case "getPOISearchList": {
                // parms must hold a PoiGSearch JSON object; the results come back asynchronously
                // as a "getPOISearchList" event rather than as a return value.
                PoiGSearch poiSearch = JSONObject.parseObject(parms, PoiGSearch.class);
                doSearchQuery(poiSearch);
                break;
            }
            case "changeMemberInfoList":
                EventBus.getDefault().post(
                        new MessageEvent("changeMemberInfoList", parms));

                break;
            case "addOrDeleteCard":
                EventBus.getDefault().post(
                        new MessageEvent("addOrDeleteCard", parms));

                break;
            case "selectedOne":
                EventBus.getDefault().post(
                        new MessageEvent("selected_one", parms));
                // The selection is posted before the React activity is finished, so subscribers
                // receive it while the flow is still being closed.
                finishReactActivity();
                break;

            case "dcmScan":
                scanReportDCM(parms);
                break;
            case "openCamera":
                getCurrentActivity().startActivity(new Intent(getCurrentActivity(), CameraActivity.class));
                break;
            case "popView":
            case "popRootView":
                if (!StringUtils.isEmpty(parms)) {
                    // Only "popView_push" sets the flag to 0, and every other value leaves it at
                    // -1. With the flag at 0, and isAPPRunning reporting a single activity in the
                    // top task, the app's launcher intent is started before the React page is
                    // finished.
                    int unLoginNeedOpenActivity = -1;
                    switch (parms) {
                        case "popView_push":
                            unLoginNeedOpenActivity = 0;
                            break;
                    }
                    if (unLoginNeedOpenActivity == 0 && !isAPPRunning()) {
                        launchApp(mReactContext, mReactContext.getPackageName());
                    }
                }
                // rn 界面finish
                finishReactActivity();
                // Both popView and popRootView finish the current activity whether or not parms is
                // empty.
                break;
            case "callMap":
                callMap(parms);
                break;
            case "callMapWithLocation":
                callMapWithLocation(parms);
                break;
            case "feedBack":
                BusinessUtil.turn2RN(getCurrentActivity(), "MyFeedBack");
                break;
            case "Evaluate":
                handleEvaluate(parms);
                break;
            case "reloadMyDynamicList":
                EventBus.getDefault().post(
                        new MessageEvent("reloadMyDynamicList", parms));
                break;
            case "Pharmacist_Consult":
                // Stored in a static field before navigating, so the RN page opened next can read
                // the patient info.
                ReactNativeActivity.BjcyPharmacistConsult_Patient_info = parms;
                BusinessUtil.turn2RN(getCurrentActivity(), "BjcyPharmacistConsult");
                break;
            case "BluetoothLink": {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Exactly "1" selects the blood-pressure action, and anything else, including
                // empty, selects the sugar action. NEW_TASK is needed because the activity is
                // started from the application context.
                if (!StringUtils.isEmpty(parms) && parms.equals("1")) {
                    intent.setAction("medicineDevice.action.bloodpress");
                } else {
                    intent.setAction("medicineDevice.action.suger");
                }
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                BaseApplication.appContext.startActivity(intent);
                break;
            }
            case "ZJPayMRPrint":
            case "WXPayMRPrint":
                if (BusinessManager.getInstance().isWechatAvailable()) {
                    if (MapNavigator.isPackageInstalled(mReactContext, "com.tencent.mm")) {
                        WXPayHelper.createApi(BaseApplication.appContext);
                        // Both print operations use the same WeChat order payment, and the API is
                        // created just before paying.
                        WXPayHelper.payWithOrder(BaseApplication.currentActivity, parms);
                    } else {
                        ToastUtils.show("未检测到微信");
                    }
                }
                break;
            case "FollowUp": {
                // parms is a JSON object whose "parmas" field is itself a JSON string. That inner
                // object supplies patientId and param, and if it does not parse, no page opens.
                JSONObject obj = JSON.parseObject(parms);
                String parmas2 = obj.getString("parmas");
                JSONObject obj2 = JSON.parseObject(parmas2);
                if (obj2 != null) {
                    String pid = obj2.getString("patientId");
                    String param = obj2.getString("param");
                    String url = "";
                    // Online and gray environments use a fixed survey base URL, and every other
                    // environment uses SurveyConfig.surveyBaseUrl.
                    if (BusinessUtil.isOnlineEnvironment() || BusinessUtil.isGrayEnvironment()) {
                        url = "https://bigdata.example/self-service/wenjuan/";
                    } else {
                        url = SurveyConfig.surveyBaseUrl;
                    }
                    Intent intent3 = new Intent(mReactContext, HtmlActivity.class);
                    intent3.putExtra("webUrl", url);
                    intent3.putExtra("serviceCode", "10092");
                    intent3.putExtra("param", param);
                    User user = MainApplication.getCurrentUser();
                    if (user != null) {
                        intent3.putExtra("patientId", user.getUserId());
                    }
                    intent3.putExtra("patientId", pid);
                    // NEW_TASK is needed because the page is started from the React application
                    // context rather than from an activity.
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mReactContext.startActivity(intent3);
                }
                break;
            }
            case "CancelFurtherConsultOrderAlert": // 取消续方订单
                BusinessManager.getInstance().showCancelFurtherConsult(getCurrentActivity(), parms);
                break;
            case "browsePhotos": {
                LogUtils2.debug("browsePhotos", parms);
                Intent intent2 = new Intent(mReactContext, ImagePreViewActivity.class);
                // parms is a JSON array of ConsultAttach objects, passed to the preview as a
                // serializable extra.
                ArrayList<ConsultAttach> attachList = (ArrayList<ConsultAttach>) JSON.parseArray(parms, ConsultAttach.class);
                intent2.putExtra("attachList", attachList);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mReactContext.startActivity(intent2);
                break;
            }
            case "browsePhotosCY":
                try {
                    JSONObject browsePhotosCyJson = JSON.parseObject(parms);
                    String currentPage = browsePhotosCyJson.getString("currentPage");
                    String photos = browsePhotosCyJson.getString("photos");
                    Intent intent3 = new Intent(mReactContext, ImagePreViewActivity.class);
                    // This variant passes the photo list through a static field on
                    // ImagePreViewActivity instead of an extra, and sends currentPage as a string.
                    // Parse errors are swallowed, so no preview opens.
                    ImagePreViewActivity.attachlist = (ArrayList<ConsultAttach>) JSON.parseArray(photos, ConsultAttach.class);
                    intent3.putExtra("currentPage", currentPage);
                    getCurrentActivity().startActivity(intent3);
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            // 出入院导航
            case "InHospitalNavigation":
                MiniProgramHelper.getInstance().openMiniProgram(mReactContext, parms);
                break;
            case "subAppointmentAliPay":
                // The Alipay variants call PayManager directly, while the WeChat variants below
                // post to the UI thread first.
                PayManager.payOrderChannelTwo(getCurrentActivity(), parms);
                break;
            case "subAppointmentWxPay":
                try {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PayManager.payOrderWeChatOrChannel(getCurrentActivity(), parms);
                        }
                    });
                } catch (Exception e) {
                    ToastUtils.show(e.getMessage());
                }
                break;

            case "subSjtAppointmentAliPay":
                PayManager.payOrderWithRequestId(getCurrentActivity(), parms);
                break;
            case "subSjtAppointmentWxPay":
                try {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PayManager.payOrderHospitalChannel(getCurrentActivity(), parms);
                        }
                    });
                } catch (Exception e) {
                    ToastUtils.show(e.getMessage());
                }
                break;
            case "creamIdcard":
                // The raw choice is saved before the camera opens. "0" launches mode 1 and any
                // other value launches mode 2; a null parms throws on equals.
                PreferenceStore.getInstance().put("PatientCameraIdCard", parms);
                if (parms.equals("0")) {
                    CameraLauncher.of(getCurrentActivity()).startCameraActivity(1);
                } else {
                    CameraLauncher.of(getCurrentActivity()).startCameraActivity(2);
                }
                break;
            case "resetDefaultPatient":
                if (!StringUtils.isEmpty(parms)) {
                    // Replaces the default patient on the cached user and saves the user. With no
                    // logged-in user the parsed patient is dropped. The "operateNative" case below
                    // does exactly the same.
                    Patient patient = JSON.parseObject(parms, Patient.class);
                    if (BusinessApplication.getCurrentUser() != null) {
                        User user = BusinessApplication.getCurrentUser();
                        user.setDefaultPatient(patient);
                        AppCache.getInstance().saveCurrentUser(user);
                    }
                }
                break;
            case "operateNative":
                if (!StringUtils.isEmpty(parms)) {
                    Patient patient = JSON.parseObject(parms, Patient.class);
                    if (BusinessApplication.getCurrentUser() != null) {
                        User user = BusinessApplication.getCurrentUser();
                        user.setDefaultPatient(patient);
                        AppCache.getInstance().saveCurrentUser(user);
                    }
                }
                break;
            case "alipayTest":
                PayManager.getInstance().startAlipayTestPay(getCurrentActivity(), parms);
                break;
            case "weixinpayTest":
                PayManager.getInstance().startWechatTestPay(getCurrentActivity(), parms);
                break;
            case "unionpayTest":
                PayManager.getInstance().startUnionPayTest(getCurrentActivity(), parms);
                break;
            case "sendMobileMessage": {
                // parms is the JSON of a SendReMsg, and the dialog opens on
                // BaseApplication.currentActivity.
                SendReMsg sendReMsg = JSON.parseObject(parms, SendReMsg.class);
                BlacklistManager.showDialog(BaseApplication.currentActivity, sendReMsg);
                break;
            }

            case "makeAppointment": // 预约挂号接口
            case "openMakeAppointment":
                // Opens the H5 page configured for service "10068" with consultType "15". When no
                // page-type-6 entry exists, getRegistryUrl returns "", and an empty URL is still
                // sent.
                setHybirdParams("15", "", getRegistryUrl("10068"), parms, "", "10068");
                break;
            case "openAppService": // 打开全部的服务
                // For service "10186", setHybirdParams requires parms to be JSON with pageName and
                // postData.
                setHybirdParams("", "", getRegistryUrl("10186"), parms, "", "10186");
                break;
            case "gotoH5FirstVisitRegistration": {
                if (StringUtils.isEmpty(parms)) {
                    ToastUtils.show("服务编码不能为空！");
                    return;
                }
                // A payload that parses as a JSON object and contains "serviceCode" yields that
                // field, and any other payload is used as the code itself. For example,
                // {"serviceCode":"10068"} and the plain string 10068 both give "10068".
                String serviceCode = isJson(parms) && parms.contains("serviceCode") ? (String) JSON.parseObject(parms).get("serviceCode") : parms;
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 转新服务
                        EventBus.getDefault().post(
                                new MessageEvent("toAnotherService", serviceCode)
                        );
                    }
                });

                break;
            }
            case "linkUrl": //打开外链接口
                openBrowser(parms);
                break;

            case "setSignInfomation":
                SignManager.getInstance().cancel();
                break;
            case "IndexTracking": { // 指标订阅跳转
                // Unlike the appointment case, an unconfigured service shows a toast. With
                // consultType "120", setHybirdParams also reads patientId and reportNo from parms.
                String url = getRegistryUrl("10244");
                if (StringUtils.isEmpty(url)) {
                    ToastUtils.show("首页暂未配置指标订阅服务");
                } else {
                    setHybirdParams("120", "", url, parms, "", "10244");
                }
                break;
            }
            case "FastingTips": // 空腹提示
                // The same flow with consultType "123", and urlEndStr passed through unchanged.
                setHybirdParams("123", "", getRegistryUrl("10249"), parms, "diningServiceervice", "10249");
                break;
            case "openIntelligentCustomer": // 智能客服
                setHybirdParams("", "", getRegistryUrl("10210"), parms, "", "10210");
                break;
            case "jumpAlipayApplet": // 打开其他支付宝小程序
                if (MapNavigator.isAlipayInstalled(mReactContext)) {
                    // parms is used directly as the URI that the Alipay app is asked to open.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parms));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mReactContext.startActivity(intent);
                } else {
                    ToastUtils.show("未检测到支付宝");
                }
                break;
            case "openMiniProgram":
                try {
                    // miniprogramPlatform "aliPay" opens path in Alipay. Any other value launches
                    // a WeChat mini program with userName, path and miniprogramType. The try
                    // covers only the parsing and the Alipay call, because the WeChat launch runs
                    // later on the UI thread.
                    JSONObject data = JSON.parseObject(parms);
                    String platform = data.getString("miniprogramPlatform");
                    String path = data.getString("path");
                    String userName = data.getString("userName");
                    Integer miniprogramType = data.getInteger("miniprogramType");
                    if (!TextUtils.isEmpty(platform) && platform.equals("aliPay")) {
                        AlipayHelper.openAlipay(mReactContext, path);
                    } else {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WXPayHelper.launchMiniProgramWithType(mReactContext, userName, path, miniprogramType.intValue());
                            }
                        });
                    }
                } catch (Exception e) {
                    ToastUtils.show("异常");
                }
                break;

            case "openMiniProgramMedicalInsurance":
                try {
                    JSONObject data = JSON.parseObject(parms);
                    String payType = data.getString("payType");
                    String sceneId = data.getString("sceneId");
                    String pageAuthCode = data.getString("pageAuthCode");
                    // bizContent combines sceneId and pageAuthCode from parms with the device id
                    // as transId, and is serialized with Gson before being handed to Alipay.
                    HashMap<String, String> bizContent = new HashMap<>();
                    bizContent.put("sceneId", sceneId);
                    bizContent.put("pageAuthCode", pageAuthCode);
                    bizContent.put("transId", AppUtils.getDeviceId());

                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlipayHelper.openMiniProgram(getCurrentActivity(), sceneId, payType, new Gson().toJson(bizContent));
                        }
                    });
                } catch (Exception e) {
                    ToastUtils.show("异常");
                }
                break;
            case "NativeChoosePicture":
                // The picked image returns through onActivityResult, whose comment maps request
                // code 1 to the gallery and 2 to the camera, and reaches JS as a "RntakePicture"
                // event.
                ImagePicker.getInstance().openGallery(getCurrentActivity());
                break;
            case "NativeCamera":
                ImagePicker.getInstance().openCamera(getCurrentActivity());
                break;
            case "bzQuestionnaire":
                try {
                    JSONObject data = JSON.parseObject(parms);
                    // A non-empty questionHost becomes the page URL for service "10049", and
                    // setHybirdParams then adds newRules and extraParams from the whole payload.
                    String questionHost = data.getString("questionHost");
                    if (!StringUtils.isEmpty(questionHost)) {
                        setHybirdParams("","",questionHost,parms,"","10049");
                    }else {
                        ToastUtils.show("请配置问卷地址");
                    }
                } catch (Exception e) {
                    ToastUtils.show("科室数据异常");
                }
                break;
            default:
                break;
        }
    }

    private void openBrowser(String linkUrl) {
        // Starts a VIEW intent on the current activity for whatever URI parms holds.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(linkUrl);
        intent.setData(content_url);
        getCurrentActivity().startActivity(intent);
    }


    /**
     * A single LatLng reused by every nearby search, overwritten in place with the coordinates of
     * each request.
     */
    private LatLng aroundLatLng = null;

    /**
     * A type "1" request with keywords runs a city region search, and every other request runs a
     * nearby search around the given coordinates. Both callbacks pass results to sendSearchMap,
     * and failures are only logged, so JS receives no event on failure.
     */
    protected void doSearchQuery(PoiGSearch poiSearchBean) {
        // 类型为1且有关键字时按城市搜索, 否则按坐标周边搜索
        if (poiSearchBean.getType().equals("1") && !TextUtils.isEmpty(poiSearchBean.getKeywords())) {
            MapLocationHelper.getInstance().searchRegion(getCurrentActivity(), poiSearchBean.getKeywords(),
                    poiSearchBean.getCity(), poiSearchBean.getPage(), new HttpResponseListener() {
                        @Override
                        public void onSuccess(int i, Object o) {
                            BaseObject baseObject = (BaseObject) o;
                            sendSearchMap(baseObject);
                        }

                        @Override
                        public void onFailure(int i, String s, Throwable throwable) {
                            LongLogUtil.logLong("---腾讯搜索--失败-" + i);
                        }
                    });
        } else {
            if (aroundLatLng == null) {
                aroundLatLng = new LatLng();
            }
            aroundLatLng.setLatitude(poiSearchBean.getLatitude());
            aroundLatLng.setLongitude(poiSearchBean.getLongitude());
            if (aroundLatLng == null) {
                return;
            }
            if (StringUtils.isEmpty(poiSearchBean.getKeywords())) {
                // An empty keyword defaults to "街道", so the nearby search always has a keyword.
                poiSearchBean.setKeywords("街道");
            }
            MapLocationHelper.getInstance().searchNearby(getCurrentActivity(), poiSearchBean.getKeywords(),
                    aroundLatLng, poiSearchBean.getPage(), new com.tencent.lbssearch.httpresponse.HttpResponseListener<BaseObject>() {
                        @Override
                        public void onSuccess(int i, BaseObject baseObject) {
                            sendSearchMap(baseObject);
                        }

                        @Override
                        public void onFailure(int i, String s, Throwable throwable) {
                            LongLogUtil.logLong("---腾讯搜索--失败-" + i);
                        }
                    });

        }
    }

    /**
     * Turns a search response into the JSON that JS expects and emits it as "getPOISearchList". A
     * null response or null data emits nothing, while an empty data list emits "pois" as "[]".
     */
    public void sendSearchMap(BaseObject object) {

        if (object == null) {
            return;
        }

        // Both search paths deliver SearchResultObject instances, so the cast assumes that
        // concrete type.
        SearchResultObject searchResultObject = (SearchResultObject) object;
        if (searchResultObject.data == null) {
                return;
        }
        List<SearchResultObject.SearchResultData> data = ((SearchResultObject) object).data;

        List<PoiResultMap> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PoiResultMap poiResultMap = new PoiResultMap();
            SearchResultObject.SearchResultData bean = data.get(i);
            // 经纬度信息
            Liocation liocation = new Liocation();
            // Appending "" turns the doubles into strings. For example, latitude 39.9 becomes
            // "39.9" in the emitted JSON.
            liocation.setLatitude(bean.latLng.latitude + "");
            liocation.setLongitude(bean.latLng.longitude + "");
            poiResultMap.setLocation(liocation);
            // 详细地址
            poiResultMap.setDistrict(bean.ad_info.district);
            poiResultMap.setProvince(bean.ad_info.province);
            poiResultMap.setCity(bean.ad_info.city);
            poiResultMap.setName(bean.title);
            poiResultMap.setAddress(bean.address);
            list.add(poiResultMap);
        }

        // The list is sent as a JSON string under "pois", not as a native array, so JS has to
        // parse it.
        WritableMap searchMap = Arguments.createMap();
        searchMap.putString("pois", GsonUtils.toJson(list));

        getReactContext().
                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("getPOISearchList", searchMap);
    }

    /**
     * 打开H5服务页面
     *
     * @param consultType 对应类型, 15预约, 120 指标
     */
    private void setHybirdParams(String consultType, String token, String commonUrl,
                                 String parms, String urlEndStr, String serviceCode) {
        HashMap<String, Object> params = new HashMap<>();
        if (serviceCode.equals("10186")) {
            JSONObject jsonObject = JSON.parseObject(parms);
            String pageName = jsonObject.getString("pageName");
            parms = jsonObject.getString("postData");
            commonUrl = commonUrl + pageName;
            params.put("newRules", "1");
            params.put("extraParams", parms);
        }
        // Service "10049" keeps the whole payload as extraParams and sets newRules like "10186".
        if (serviceCode.equals("10049")) {
            params.put("newRules", "1");
            params.put("extraParams", parms);
        }

        // These keys are set for every call. healthConversationUrl and commonUrl carry the same
        // URL, and postData is the possibly replaced parms.
        params.put("serviceCode", serviceCode);
        params.put("consultType", consultType);
        params.put("healthConversationUrl", commonUrl);
        params.put("commonUrl", commonUrl);
        params.put("token", token);
        params.put("postData", parms);
        params.put("urlEndStr", urlEndStr);
        // consultType "120" requires parms to be a JSON object, from which patientId and reportNo
        // are copied.
        if (consultType.equals("120")) {
            JSONObject jsonObject = JSON.parseObject(parms);
            String patientId = jsonObject.getString("patientId");
            String reportNo = jsonObject.getString("reportNo");
            params.put("patientId", patientId);
            params.put("reportNo", reportNo);
        }
        H5Bridge.getInstance().sendToH5(params);
    }

    /**
     * Scans the cached service list for an entry with this service code and page type "6". Entries
     * with classifyType "2" are groups whose children are scanned, and every other entry is
     * compared directly. The loop never breaks, so the last match wins, and no match returns "".
     */
    private String getRegistryUrl(String serviceCode) {
        String url = "";
        List<AisAppPubService> aisAppPubServiceList = AppCache.getInstance().getHospitals();
        for (int i = 0; i < aisAppPubServiceList.size(); i++) {
            if (aisAppPubServiceList.get(i).getClassifyType().equals("2")) {
                List<AisAppPubService> aisAppPubServices = aisAppPubServiceList.get(i).getAisAppPublicServicesVos();
                for (int j = 0; j < aisAppPubServices.size(); j++) {
                    if (aisAppPubServices.get(j).getServiceCode().equals(serviceCode) &&
                            aisAppPubServices.get(j).getTargetPageType().equals("6")) {
                        url = aisAppPubServices.get(j).getTargetUrl();
                    }

                }

            } else {
                if (aisAppPubServiceList.get(i).getServiceCode().equals(serviceCode) &&
                        aisAppPubServiceList.get(i).getTargetPageType().equals("6")) {
                    url = aisAppPubServiceList.get(i).getTargetUrl();
                }
            }


        }
        return url;


    }

    /**
     * Uses the same scan as getRegistryUrl but collects every match as a url/type pair in order.
     * Two matches give [url1, "6", url2, "6"], and no match gives an empty list.
     */
    private List<String> getTargetPageType(String serviceCode) {
        String url = "";
        List<String> list = new ArrayList<>();
        List<AisAppPubService> aisAppPubServiceList = AppCache.getInstance().getHospitals();
        for (int i = 0; i < aisAppPubServiceList.size(); i++) {
            if (aisAppPubServiceList.get(i).getClassifyType().equals("2")) {
                List<AisAppPubService> aisAppPubServices = aisAppPubServiceList.get(i).getAisAppPublicServicesVos();
                for (int j = 0; j < aisAppPubServices.size(); j++) {
                    if (aisAppPubServices.get(j).getServiceCode().equals(serviceCode) &&
                            aisAppPubServices.get(j).getTargetPageType().equals("6")) {
                        url = aisAppPubServices.get(j).getTargetUrl();
                        String type = aisAppPubServices.get(j).getTargetPageType();
                        list.add(url);
                        list.add(type);
                    }

                }

            } else {
                if (aisAppPubServiceList.get(i).getServiceCode().equals(serviceCode) &&
                        aisAppPubServiceList.get(i).getTargetPageType().equals("6")) {
                    url = aisAppPubServiceList.get(i).getTargetUrl();
                    String type = aisAppPubServiceList.get(i).getTargetPageType();
                    list.add(url);
                    list.add(type);
                }
            }


        }
        return list;
    }


    /**
     * 通知评价状态已更新
     */
    private void notifyUpdateEvaStatus() {
        // Posted only after the evaluation record update in handleEvaluate succeeds, with an empty
        // payload.
        EventBus.getDefault().post(
                new MessageEvent("updateEvaluateStatus", "")
        );
    }

    /**
     * 关闭页面
     */
    @ReactMethod
    public void finishReactActivity() {
        // Finishes whatever activity is current, which need not be a React screen; with no current
        // activity it does nothing. JS can call it directly, and several cases above call it after
        // posting events.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @ReactMethod
    public void faceRecognition(String facsdkParams, Promise promise) {
        // initFaceVerify reports back through the promise. It resolves with auditState on any
        // verification result and rejects only on SDK login failure or a setup exception.
        initFaceVerify(mReactContext, facsdkParams, promise);
    }

    /**
     * Runs synchronously on the JS thread and returns the map directly. A conditionId with no
     * matching case returns an empty map.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap operateNativeForBack(String conditionId, ReadableMap params) {
        WritableMap map = Arguments.createMap();
        switch (conditionId) {
            case "signParams":
                HashMap<String, Object> values = null;
                String arrParams = "";
                // bizContent is derived from params: no params gives "", an "Arr_Params" key
                // supplies its string as is, and otherwise the whole map goes to JSON. For
                // example, {hospitalNo:"01"} gives {"hospitalNo":"01"}.
                if (params == null) {
                    arrParams = "";
                } else {
                    values = ((ReadableNativeMap) params).toHashMap();
                    if (values.containsKey("Arr_Params")) {
                        arrParams = (String) values.get("Arr_Params");
                    } else {
                        arrParams = GsonUtils.toJson(values);
                    }
                }
                // Copies the common parameters into a new map, so the fields added below affect
                // only this request.
                HashMap commonParams = new HashMap<>(RequestParams2.commonParams());

                commonParams.put("bizContent", arrParams);
                commonParams.put("timestamp", TimeUtils.getTimestamp());
                commonParams.put("ticket", PreferenceStore.getInstance().getString("ticket", ""));

                // The signature is computed after bizContent, timestamp and ticket are added, so
                // it covers them; any field put after this line would be outside the signature.
                commonParams.put("sign", RequestSigner.sign(commonParams));
                // Every entry is copied into the returned map as a string.
                map = hash2Writable(map, commonParams);
                break;
            case "signParams_aes":
                HashMap<String, Object> aesValues = null;
                String aesArrParams = "";
                if (params == null) {
                    aesArrParams = "";
                } else {
                    aesValues = ((ReadableNativeMap) params).toHashMap();
                    if (aesValues.containsKey("Arr_Params")) {
                        aesArrParams = (String) aesValues.get("Arr_Params");
                    } else {
                        aesArrParams = GsonUtils.toJson(aesValues);
                    }
                }
                HashMap aesHashMapcommonParams = new HashMap<>(RequestParams2.commonParams());

                // Like "signParams", except that bizContent is AES-encrypted with the bridge key
                // before signing, so the signature covers the ciphertext. AESDecrypt reverses it
                // with the same key.
                aesHashMapcommonParams.put("bizContent", EncryptUtils.aesEncrypt(H5Bridge.getAesKey(), aesArrParams));
                aesHashMapcommonParams.put("timestamp", TimeUtils.getTimestamp());
                aesHashMapcommonParams.put("ticket", PreferenceStore.getInstance().getString("ticket", ""));

                aesHashMapcommonParams.put("sign", RequestSigner.sign(aesHashMapcommonParams));
                map = hash2Writable(map, aesHashMapcommonParams);

                break;
            case "scalePhoto":
                // params must contain base64Str. The compressed image comes back under
                // "scaledBase64".
                ReadableNativeMap nativeMap = (ReadableNativeMap) params;
                HashMap<String, Object> requestMap = nativeMap.toHashMap();
                String base64Str = (String) requestMap.get("base64Str");

                HashMap<String, String> resultMap = new HashMap<>();
                String resultBase64 = AppUtils.compressBase64Image(base64Str);
                resultMap.put("scaledBase64", resultBase64);
                map = hash2Writable(map, resultMap);
                break;
            case "WXAppId":
                map.putString("appId", "YOUR_WECHAT_APP_ID");
                break;
            case "ipAddress":
                map.putString("ip", NetworkUtils.getIpAddress(true));

                break;
        }
        return map;
    }

    // 扫描二维码
    @ReactMethod
    public void startQrcodeScanner(final Promise promise) {

        // Rejects at once when no activity is in the foreground, because the permission request
        // and the scanner both need one.
        final Activity activity = getCurrentActivity();

        if (activity == null) {
            promise.reject("", "Activity don't exist");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // permissionDescriptions is static and shared with openPdfUrl, so it is cleared
                // and refilled with camera and storage texts before each request.
                PermissionUtils.permissionDescriptions.clear();
                PermissionUtils.permissionDescriptions.put(activity.getString(com.tencent.qcloud.tim.uikit.R.string.photo_permission),
                        activity.getString(com.tencent.qcloud.tim.uikit.R.string.photo_permission_desc));
                PermissionUtils.permissionDescriptions.put(activity.getString(R.string.write_external_storage_permission),
                        activity.getString(R.string.image_write_external_storage_permission_desc));

                // The permission helper needs a FragmentActivity, so the current activity must be
                // one.
                PermissionUtils.requestPermissions((FragmentActivity) activity, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(boolean allPermissionGranted, List<String> grantedList, List<String> deniedList) {
                                if (allPermissionGranted) {
                                    // The promise is stored only once permission is granted and
                                    // just before the scanner starts, so case 200 of the listener
                                    // can settle it.
                                    mPromise = promise;
                                    try {
                                        Intent intent = new Intent(activity, CaptureActivity.class);

                                        // Request code 200 must match case 200 in
                                        // activityEventListener, otherwise the scan result is
                                        // never delivered.
                                        activity.startActivityForResult(intent, 200); //请求码
                                    } catch (Exception e) {
                                        mPromise.reject("", e.getMessage());
                                        mPromise = null;
                                    }
                                } else {
                                    // On denial the scanner never starts, and the local promise is
                                    // rejected without touching mPromise.
                                    promise.reject("", "Permission denied");
                                }
                            }
                        });

            }
        });
    }

    /**
     * Copies every entry of resultMap into the given map as a string and returns that same map
     * instance.
     */
    private WritableMap hash2Writable(WritableMap map, HashMap<String, String> resultMap) {
        List<String> list = new ArrayList<>(resultMap.keySet());
        for (String key : list) {
            map.putString(key, resultMap.get(key));
        }
        return map;
    }


    /**
     * Receives results for every startActivityForResult started from the React context, and only
     * request codes 1, 2 and 200 are acted on.
     */
    private final ActivityEventListener activityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(activity, requestCode, resultCode, intent);

            // 1: 相册选图, 2: 拍照, 200: 扫描二维码
            switch (requestCode) {
                case 2:
                    //获取成功
                    if (resultCode != Activity.RESULT_OK) {
                        break;
                    }


                    String imageBase64 = "";
                    // The camera result carries a Bitmap under the "data" extra, which is
                    // converted to Base64 and emitted to JS as a plain string.
                    Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
                    imageBase64 = ImagePicker.getInstance().bitmapToBase64(bitmap);
                    //  发送事件给RN
                    getReactContext().
                            getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("RntakePicture", imageBase64);
                    LogUtils2.debug(getClass().getName(), "imageBitmap:" + intent.toString());
                    break;
                case 1:
                    if (intent != null) {
                        Uri uri = intent.getData();
                        // The gallery case does not check resultCode, so any intent with data is
                        // converted. A cancel that returns no intent emits nothing.
                        String base64 = ImagePicker.getInstance().uriToBase64(getCurrentActivity(), uri);
                        //  发送事件给RN
                        LogUtils2.debug(getClass().getName(), "Uri:" + uri);
                        Arguments.createMap();
                        getReactContext().
                                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("RntakePicture", base64);
                    }
                    break;
                case 200:
                    try {
                        if (requestCode == 200) {
                            if (resultCode == Activity.RESULT_OK) {
                                if (intent != null) {
                                    // The scanner returns its text under "codedContent". An OK
                                    // result with no intent settles nothing.
                                    String scanResultStr = intent.getStringExtra("codedContent");
                                    // 将二维码扫描内容传到js模块
                                    mPromise.resolve(scanResultStr);
                                }
                            } else {
                                // Any result other than OK, including the user backing out,
                                // rejects the waiting promise.
                                mPromise.reject("", "Scan cancelled");
                                mPromise = null;
                            }
                        }

                        // Exceptions in this case, for example when no promise is waiting, are
                        // swallowed.
                        break;
                    } catch (Exception e) {

                    }

            }
        }
    };

    /**
     * The three lifecycle callbacks are empty.
     */
    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
    }

    /**
     * 人脸识别
     *
     * @param context
     */
    public static void initFaceVerify(final Context context, String netParams, final Promise promise) {
        // Builds the verification input from the current user id and the JSON in netParams, sets
        // up the SDK with it, and starts verification only after the SDK login succeeds.
        try {
            String agreement_no = "";

            User user = MainApplication.getCurrentUser();

            String userId = "";
            if (user != null) {
                userId = user.getUserId();
            }
            String faceId = "";
            String openApiSign = "";
            String noncestr = "";
            MapLocation mapLocation = KeyValueCache.getInstance().get("amapLocation", MapLocation.class);

            if (mapLocation != null) {
                mapLocation.getLatitude();
                mapLocation.getLongitude();
            }

            NetworkUtils.getIpAddress(true);

            // Reads faceId, agreementNo, openApiSign and nonceStr. If netParams parses to null,
            // these stay as empty strings and still go to the SDK.
            JSONObject netParamsBean = JSON.parseObject(netParams);
            if (netParamsBean != null) {
                faceId = netParamsBean.getString("faceId");
                agreement_no = netParamsBean.getString("agreementNo");
                openApiSign = netParamsBean.getString("openApiSign");
                noncestr = netParamsBean.getString("nonceStr");
            }

            FaceVerifyStatus.Mode mode = FaceVerifyStatus.Mode.GRADE;

            // The InputData arguments are positional, so their order has to stay as the SDK
            // constructor defines it.
            WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, agreement_no, "", "1.0.0", noncestr, userId, openApiSign, mode, "");

            // showSuccessPage/showFailPage: 不展示SDK的成功页与失败页
            Bundle bundle = new Bundle();
            // The SDK reads these bundle keys. Turning off its own success and failure pages
            // leaves the outcome to be shown from JS via auditState.
            bundle.putSerializable("inputData", inputData);
            bundle.putBoolean("showSuccessPage", false);
            bundle.putBoolean("showFailPage", false);
            bundle.putBoolean("videoUpload", false);
            bundle.putBoolean("videoCheck", false);
            bundle.putString("compareType", "idCard");

            // initSdk is given the static React context rather than the context parameter.
            WbCloudFaceVerifySdk.getInstance().initSdk(mReactContext, bundle, new WbCloudFaceVerifyLoginListener() {
                @Override
                public void onLoginSuccess() {
                    // Verification starts on the activity at the top of ActivityStack, not on the
                    // React module's current activity.
                    WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(ActivityStack.getInstance().currentActivity(), new WbCloudFaceVerifyResultListener() {
                        @Override
                        public void onFinish(WbFaceVerifyResult result) {
                            if (result != null) {
                                // A successful result resolves auditState "2". A failed or null
                                // result also resolves, with "1", so JS must read auditState
                                // rather than rely on rejection.
                                if (result.isSuccess()) {
                                    WritableMap hashMap = Arguments.createMap();
                                    hashMap.putString("auditState", "2"); // 1 失败  2成功
                                    promise.resolve(hashMap);
                                } else {
                                    WritableMap hashMap = Arguments.createMap();
                                    hashMap.putString("auditState", "1"); // 1 失败  2成功
                                    promise.resolve(hashMap);
                                    WbFaceError error = result.getError();
                                    if (error != null) {
                                        error.getDomain().equals("WBFaceErrorDomainCompareServer");
                                    }
                                }
                            } else {
                                WritableMap hashMap = Arguments.createMap();
                                hashMap.putString("auditState", "1"); // 1 失败  2成功
                                promise.resolve(hashMap);
                            }
                        }
                    });
                }

                @Override
                public void onLoginFailed(WbFaceError error) {
                    LongLogUtil.logLong("人脸识别-----" + error);
                    // Login failure is the only SDK path that rejects, and it releases the SDK
                    // after rejecting.
                    promise.reject("", String.valueOf(error));
                    WbCloudFaceVerifySdk.getInstance().release();
                }
            });
        } catch (Exception e) {
            // Exceptions while building the input, such as a netParams that is not JSON, reject
            // with the exception message.
            promise.reject("", e.getMessage());
        }

    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public void printLongLog(String logs) {
        // Hands the whole string to LongLogUtil, which the search callbacks also use for failure
        // logs.
        LongLogUtil.logLong(logs);
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openHtmlPay(String url) {
        // Opens HtmlPayActivity with the given URL as "webUrl", started from the current activity.
        Intent intent = new Intent(getCurrentActivity(), HtmlPayActivity.class);
        intent.putExtra("webUrl", url);
        getCurrentActivity().startActivity(intent);
    }

    /**
     * 打开应用详情设置页
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void goToSetting() {
        // API 9 and above opens the system app-details screen for this package, and older versions
        // use the explicit InstalledAppDetails component with the package as an extra. NEW_TASK is
        // set on both paths.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getCurrentActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getCurrentActivity().getPackageName());
        }
        getCurrentActivity().startActivity(localIntent);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean checkPermisson() {
        // Returns true exactly when getLocationInfo would show the permission dialog instead of
        // posting its express event, that is when either check returns 1.
        final int checkLocationModeResult = PermissionUtils.checkAppOpMode(
                getCurrentActivity(), 2, "android:fine_location");
        final int checkCourseLocationModeResult = PermissionUtils.checkAppOpMode(
                getCurrentActivity(), 1, "android:fine_location");
        return 1 == checkLocationModeResult || 1 == checkCourseLocationModeResult;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openMedicalInsurance(String url) {
        // Opens the URL in RecepeHtmlActivity, tagged with isfrom "receipe" so that screen can
        // tell where it was opened from.
        Intent intent2 = new Intent(mReactContext, RecepeHtmlActivity.class);
        intent2.putExtra("webUrl", url);
        intent2.putExtra("isfrom", "receipe");
        getCurrentActivity().startActivity(intent2);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getOrderApliPayParams(String orderId) {
        WritableMap map = Arguments.createMap();
        // The map is filled only when Alipay is enabled and its app is installed. Otherwise JS
        // gets an empty map, with a toast when only the app is missing.
        if (BusinessManager.getInstance().isAlipayAvailable()) {
            if (MapNavigator.isAlipayInstalled(mReactContext)) {
                String ip = NetworkUtils.getIpAddress(true);
                map.putString("openId", "");
                map.putString("orderId", orderId);
                map.putString("payAppid", "YOUR_WECHAT_APP_ID");
                map.putInt("payOrigin", 1);
                map.putString("payway", "98");
                map.putString("qrtype", "app");
                map.putString("spbillCreateIp", ip);
                map.putString("wechatTradeType", "APP");
            } else {
                ToastUtils.show("未检测到支付宝");
            }
        }
        return map;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getOrderWxPayParams(String orderId) {
        WritableMap map = Arguments.createMap();
        // Returns an empty map unless WeChat is enabled and installed. The WeChat API is created
        // before the parameters are built.
        if (BusinessManager.getInstance().isWechatAvailable()) {
            if (MapNavigator.isPackageInstalled(mReactContext, "com.tencent.mm")) {
                WXPayHelper.createApi(getCurrentActivity());
                String ip = NetworkUtils.getIpAddress(true);
                // Unified pay uses a smaller key set, with payOrigin as the string "1" and the app
                // id under wechatpayAppid; the other path sends payOrigin as the integer 1 plus
                // payway and qrtype.
                if (BusinessManager.getInstance().isUnifiedPayEnabled()) {
                    map.putString("orderId", orderId);
                    map.putString("payOrigin", "1");
                    map.putString("spbillCreateIp", ip);
                    map.putString("wechatTradeType", "APP");
                    map.putString("wechatpayAppid", "YOUR_WECHAT_APP_ID");
                } else {
                    map.putString("openId", "");
                    map.putString("orderId", orderId);
                    map.putString("payAppid", "YOUR_WECHAT_APP_ID");
                    map.putInt("payOrigin", 1);
                    map.putString("payway", "97");
                    map.putString("qrtype", "app");
                    map.putString("spbillCreateIp", ip);
                    map.putString("wechatTradeType", "APP");
                }
            } else {
                ToastUtils.show("未检测到微信");
            }
        }
        return map;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openAppointment2CY(String parms) {
        if (!StringUtils.isEmpty(APPOINTMENT_CHAOYANG_URL)) {
            String url = APPOINTMENT_CHAOYANG_URL + parms;
            Intent intent3 = new Intent(mReactContext, HtmlActivity.class);
            intent3.putExtra("webUrl", url);
            getCurrentActivity().startActivity(intent3);
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void faceLiveDetect(String parms) {
        // Mode 1 runs without a promise, so JS gets no result; getQRCode below uses mode 2 and
        // passes its promise.
        BusinessManager.getInstance().handleDetectRequest(parms, 1, null);
    }

    @ReactMethod
    public void getQRCode(String parms, Promise promise) {
        BusinessManager.getInstance().handleDetectRequest(parms, 2, promise);
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openPdfUrl(final String url) {
        // Synchronous methods run on the JS thread, so the permission request and the launch are
        // posted to the UI thread via HttpUtils.runOnUiThread.
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                // Resets the shared permission description map with the storage rationale text
                // shown before the request.
                PermissionUtils.permissionDescriptions.clear();
                PermissionUtils.permissionDescriptions.put(BaseApplication.currentActivity.getString(R.string.write_external_storage_permission),
                        "为了保证您能正常加载原始单据，需要授权存储权限。如果您拒绝授权，原始单据功能将无法使用，不影响您其他功能的使用。");
                PermissionUtils.requestPermissions(
                        (FragmentActivity) BaseApplication.currentActivity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(boolean allPermissionGranted,
                                                 List<String> grantedList, List<String> deniedList) {
                                // PdfActivity opens only when both storage permissions are
                                // granted. A denial or a launch exception ends silently with
                                // nothing sent back to JS.
                                if (allPermissionGranted) {
                                    try {
                                        Intent intent = new Intent(BaseApplication.currentActivity, PdfActivity.class);
                                        intent.putExtra("url", url);
                                        BaseApplication.currentActivity
                                                .startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
            }
        };
        HttpUtils.runOnUiThread(thread);
    }

    /**
     * aes解密
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String AESDecrypt(String Decrypt) {
        // Uses the same bridge key that "signParams_aes" uses for encryption.
        return EncryptUtils.aesDecrypt(H5Bridge.getAesKey(), Decrypt);
    }

    /**
     * RN传图片路径, 转换为Base64 String
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String operateImgAsBase64Img(String conditionId, String json) {
        String base64Image = "";
        // Only the "transformBase64Img" condition is handled, and any other conditionId returns
        // "".
        if ("transformBase64Img".equals(conditionId)) {
            RNPicInfo picInfo = GsonUtils.fromJson(json, RNPicInfo.class);
            String path = picInfo.getUri();
            if (picInfo.getUri().startsWith("file://")) {
                path = picInfo.getUri().substring(7, picInfo.getUri().length());
            }
            if (TextUtils.isEmpty(path)) {
                return "";
            }
            try {
                Bitmap bitmap = null;
                long fileLength = FileUtils.getFileLength(path);
                // Files larger than 1 MiB (1,048,576 bytes) are decoded with sample size 4, and
                // smaller files with 0. A file of 2,000,000 bytes therefore takes the first
                // branch.
                if (fileLength > 1024 * 1024) {
                    // 超过1M的图片按采样率4解码
                    bitmap = BitmapUtils.decodeFile(path, 4);
                } else {
                    bitmap = BitmapUtils.decodeFile(path, 0);
                }
                if (bitmap != null) {
                    // Compressed at quality 100 and Base64-encoded. A null bitmap or any exception
                    // leaves the result "".
                    byte[] bytes = BitmapUtils.compress(bitmap, 100);
                    base64Image = UrlUtil.encodeBase64(bytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return base64Image;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String decodeDicFromBase64String(final String base64String) {
        // Android's Base64.decode throws IllegalArgumentException on malformed input, and nothing
        // here catches it. Valid input is read as UTF-8; for example, "aGk=" gives "hi".
        byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
        String decodeFromBase64 = "";
        try {
            decodeFromBase64 = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodeFromBase64;
    }


    private void medicineMap(String mapType, MapInfo info) {
        // Dispatches drugstore navigation for "baidu", "gaode" or "tencent" as chosen in
        // callDrugStoreMap, and any other value does nothing.
        MapNavigator mapNavigator = new MapNavigator(getCurrentActivity());
        if ("baidu".equals(mapType)) {
            mapNavigator.navigateToDrugstoreByBaidu(info);
        } else if ("gaode".equals(mapType)) {
            mapNavigator.navigateToDrugstoreByAmap(info);
        } else if ("tencent".equals(mapType)) {
            mapNavigator.navigateToDrugstoreByTencent(info);
        }
    }


    /**
     * 启动一个应用
     */
    public static void launchApp(Context context, String packageName) {
        // Starts the package's launcher intent, which for this app is called with the React
        // application context.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * 判断当前任务栈中是否有多个Activity
     */
    public static boolean isAPPRunning() {
        // Looks only at the first task returned by getRunningTasks(1).
        ActivityManager am = (ActivityManager) BaseApplication.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
        // 栈顶activity
        String pkgName = runningTaskInfo.topActivity.getPackageName();
        String topClassName = runningTaskInfo.topActivity.getClassName();
        // 栈底activity
        String bottomClassName = runningTaskInfo.baseActivity.getClassName();
        // The result is true when that task holds more than one activity and false for exactly
        // one, whatever the method's name suggests.
        if (runningTaskInfo.numActivities > 1) {
            return true;
        } else {
            return false;
        }
    }

    private void callMap(String mapType) {
        // Dispatches hospital navigation by map name, and an unknown name does nothing.
        MapNavigator mapNavigator = new MapNavigator(getCurrentActivity());
        if ("baidu".equals(mapType)) {
            mapNavigator.navigateToHospitalByBaidu();
        } else if ("gaode".equals(mapType)) {
            mapNavigator.navigateToHospitalByAmap();
        } else if ("tencent".equals(mapType)) {
            mapNavigator.navigateToHospitalByTencent();
        }
    }

    /**
     * 退出登录
     */
    private void loginOutAction() {
        // Reads the values that must survive logout (the static page list, the push token and the
        // privacy-policy flag) before anything is cleared. Moving these reads after the clears
        // would lose them.
        List<PageConf> pageConfList = AppCache.getInstance().getList("staticPage", PageConf.class);
        String pushDeviceToken = PreferenceStore.getInstance().getString("pushDeviceToken");
        // 是否已阅读隐私政策记录。
        String privacyPolicy = PreferenceStore.getInstance().getString("PrivacyPolicy");

        CurrentViewModelStore.getInstance().getCurrentViewModel();
        // Clears every preference and then restores only the privacy flag and the push token, so
        // everything else, including the ticket, is gone.
        PreferenceStore.getInstance().clear();
        PreferenceStore.getInstance().put("PrivacyPolicy", privacyPolicy);
        PreferenceStore.getInstance().put("pushDeviceToken", pushDeviceToken);

        // The static page list is written back after the cache clear, so it outlives logout.
        CacheCleaner.getInstance().clearCache();
        AppCache.getInstance().putList("staticPage", pageConfList);
        MainApplication.setUser(null);
        MainApplication.setPatients(null);
        try {
            // Failures while finishing activities are ignored, so the login screen still opens.
            ActivityStack.getInstance().finishAll();
        } catch (Exception e) {

        }
        BusinessManager.getInstance().clearState();

        // NEW_TASK is needed to start from the application context after the activity stack has
        // been finished.
        Intent intent = new Intent(BaseApplication.appContext, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.appContext.startActivity(intent);
        finishReactActivity();
    }


    private void changeMobileAction(String mobile) {

        User user = MainApplication.getCurrentUser();
        // Needs a logged-in user; the new mobile number is saved to the cache along with the rest
        // of the user.
        user.setMobile(mobile);
        AppCache.getInstance().saveCurrentUser(user);
    }

    /**
     * 账号将退出到登录页面
     *
     * @param msg
     */
    private void singleAppLoginAction(final String msg) {
        User user = MainApplication.getCurrentUser();
        Activity activity = getCurrentActivity();
        // Makes the same forceLogout call as showReLoginDialog, but passes msg through even when
        // it is empty.
        AppUtils.forceLogout(activity, user, null, msg);
    }

    // 跳转dcm图片列表

    private void scanReportDCM(String json) {
        // json is a serialized DocIndex, which DcmImageShowActivity receives as a serializable
        // extra under "docIndex".
        DocIndex docIndex = GsonUtils.fromJson(json, DocIndex.class);
        Activity activity = getCurrentActivity();
        Intent docImagelistIntent = new Intent(activity, DcmImageShowActivity.class);

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("docIndex", docIndex);
        docImagelistIntent.putExtras(mBundle);
        activity.startActivity(docImagelistIntent);
    }

    /* 单点登录 */
    private void showReLoginDialog(String msg) {
        // An empty message is turned into null before forceLogout.
        if (TextUtils.isEmpty(msg)) {
            msg = null;
        }
        Activity activity = getCurrentActivity();
        User user = MainApplication.getCurrentUser();
        AppUtils.forceLogout(activity, user, null, msg);
    }


    private void callMapWithLocation(String json) {
        MapNavigator mapNavigator = new MapNavigator(getCurrentActivity());
        // Expects JSON such as
        // {"selectedMap":"gaode","location":{"gaode":{"lat":"39.9","lon":"116.4"}},"destination":"X"},
        // which ends in navigateByAmap("X","39.9","116.4"). A missing payload, location or map
        // name returns quietly.
        if (StringUtils.isEmpty(json)) {
            return;
        }
        JSONObject baseObject = JSON.parseObject(json);
        if (baseObject == null) {
            return;
        }

        String mapType = baseObject.getString("selectedMap");
        String location = baseObject.getString("location");
        String targetName = baseObject.getString("destination");
        if (StringUtils.isEmpty(location)) {
            return;
        }

        // location may arrive as a nested object or as a JSON string, because getString yields its
        // JSON text either way, which is parsed again here.
        JSONObject locationJson = JSON.parseObject(location);
        if (StringUtils.isEmpty(mapType)) {
            return;
        }
        if ("baidu".equals(mapType)) {
            if (locationJson != null) {
                // The chosen map's sub-object must be present. A location without the selected
                // map's key leaves that sub-object null.
                JSONObject baidu = JSON.parseObject(locationJson.getString("baidu"));
                mapNavigator.navigateByBaidu(targetName, baidu.getString("lat"), baidu.getString("lon"));
            }
        } else if ("gaode".equals(mapType)) {
            if (locationJson != null) {
                JSONObject gaode = JSON.parseObject(locationJson.getString("gaode"));
                mapNavigator.navigateByAmap(targetName, gaode.getString("lat"), gaode.getString("lon"));
            }
        } else if ("tencent".equals(mapType)) {
            if (locationJson != null) {
                JSONObject tencent = JSON.parseObject(locationJson.getString("tencent"));
                mapNavigator.navigateByTencent(targetName, tencent.getString("lat"), tencent.getString("lon"));
            }
        }
    }

    /**
     * Dispatches on the "RnPage" field: "notEvaluate" updates the record on the server, and every
     * other page opens an evaluation web page. A payload missing RnPage or parmas is ignored.
     */
    private void handleEvaluate(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Gson reads nested objects in a raw HashMap as LinkedTreeMap, and that is why parmas is
        // cast that way below.
        HashMap baseObject = GsonUtils.fromJson(json, HashMap.class);
        if (!baseObject.containsKey("RnPage")) {
            return;
        }
        if (!baseObject.containsKey("parmas")) {
            return;
        }
        // The fields read from parmas must be JSON strings, because the String casts fail on
        // numbers.
        LinkedTreeMap parmas = (LinkedTreeMap) baseObject.get("parmas");
        // hospitalNo 院区和visitId患者入院号
        String hospitalNo = (String) parmas.get("hospitalNo");
        String patientId = (String) parmas.get("patientId");
        String visitId = (String) parmas.get("visitId");
        String doctorId = (String) parmas.get("doctorId");
        String reportNo = (String) parmas.get("reportNo");

        if ("notEvaluate".equals(baseObject.get("RnPage"))) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("hospitalNo", hospitalNo);
            params.put("patientId", patientId);
            params.put("visitId", visitId);
            if(!TextUtils.isEmpty(reportNo)){
                params.put("reportNo", parmas.get("reportNo"));
            }
            // Marks the record with statue "3". The cached current patient supplies pid and the
            // logged-in user supplies userId, and a missing patient stops the update.
            params.put("statue", "3");

            params.put("appCode", "YOUR_APP_CODE");
            Patient patient = KeyValueCache.getInstance().get("currentPatient", Patient.class);
            if (patient == null) {
                return;
            }
            params.put("pid", patient.getPid());
            params.put("userId", MainApplication.getCurrentUser().getUserId());

            // The URL comes from element 0 of the endpoint pair and the api-version header from
            // element 1. The body is the signed JSON of params.
            Observable<Response<BaseModel<Boolean>>> observable = OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.updateRecord[0]))
                    .headers("api-version", ApiEndpoints.updateRecord[1])
                    .upJson(com.landatro.mociremrb.net.RequestParams2.buildSignedJson(params))
                    .converter(new ResponseConverter<BaseModel<Boolean>>() {
                    })
                    .adapt(new ObservableResponse<BaseModel<Boolean>>());
            // The request runs on the io scheduler and its callback on the main thread, where
            // notifyUpdateEvaStatus posts the refresh event.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Response<BaseModel<Boolean>>>(getCurrentActivity()) {
                        @Override
                        public void onNext(Response<BaseModel<Boolean>> booleanResponse) {
                            super.onNext(booleanResponse);
                            notifyUpdateEvaStatus();
                        }
                    });

        } else {

            // Every other page needs the cached current patient too, for pid and realName.
            Patient patient = KeyValueCache.getInstance().get("currentPatient", Patient.class);
            if (patient == null) {
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("appCode", "YOUR_APP_CODE");
            params.put("hospitalNo", hospitalNo);
            params.put("patientId", patientId);
            params.put("pid", patient.getPid());
            params.put("realName", patient.getName());
            params.put("userId", MainApplication.getCurrentUser().getUserId());
            params.put("visitId", visitId);
            if(!TextUtils.isEmpty(reportNo)){
                params.put("reportNo", reportNo);
            }

            // Only "visiteRecord" adds department fields, and "reportRecord" adds nothing extra.
            if ("visiteRecord".equals(baseObject.get("RnPage"))) {
                params.put("deptName", parmas.get("visitDept"));
                params.put("deptCode", parmas.get("visitDeptCode"));
            } else if ("reportRecord".equals(baseObject.get("RnPage"))) {

            }

            // For these two hospital keys, a survey URL taken from string resources is opened
            // through ConsultNavigator, with mapData as extra params instead of the bizContent
            // query below.
            if (BusinessUtil.isHospital("shijitan")
                    || BusinessUtil.isHospital("hnyxyyy")) {
                HashMap<String, Object> mapData = new HashMap<>();
                mapData.put("pid", patient.getPid());
                if ("visiteRecord".equals(baseObject.get("RnPage"))) {
                    mapData.put("deptCode", parmas.get("visitDeptCode"));
                    mapData.put("deptName", parmas.get("visitDept"));
                } else if ("reportRecord".equals(baseObject.get("RnPage"))) {
                }
                mapData.put("visitId", visitId);
                mapData.put("doctorId", doctorId);
                mapData.put("patientId", patientId);
                mapData.put("realName", patient.getName());
                String webUrlSuffix;
                // The environment picks the resource: online, gray, or test for every other
                // environment. Online and gray also switch resource for the "hnyxyyy" key.
                if (BusinessUtil.isOnlineEnvironment()) {
                    webUrlSuffix = String.format(ResourceUtils.getString( BusinessUtil.isHospital("hnyxyyy") ? R.string.hnyxy_txt_emr_eva_survey_online : R.string.txt_emr_eva_survey_online));
                } else if (BusinessUtil.isGrayEnvironment()) {
                    webUrlSuffix = String.format(ResourceUtils.getString(BusinessUtil.isHospital("hnyxyyy") ? R.string.hnyxy_txt_emr_eva_survey_gray : R.string.txt_emr_eva_survey_gray));
                } else {
                    webUrlSuffix = String.format(ResourceUtils.getString(R.string.txt_emr_eva_survey_test));
                }
                ConsultNavigator.getInstance().openUrlWithExtraParams(BaseApplication.currentActivity, webUrlSuffix, "", "evaluate", GsonUtils.toJson(mapData));
            } else {
                String extraParamsStr = GsonUtils.toJson(params);

                String webUrlSuffix;

                // Fills the URL template's single placeholder with the app code for the four
                // listed hospital keys and with "default" for every other hospital.
                if (BusinessUtil.isOnlineEnvironment() || BusinessUtil.isGrayEnvironment()) {
                    if (BusinessUtil.isHospital("shijitan") || BusinessUtil.isHospital("tongliao") ||
                            BusinessUtil.isHospital("beizhong") || BusinessUtil.isHospital("sjzfyyy")) {
                        webUrlSuffix = String.format(ResourceUtils.getString(R.string.txt_emr_eva_url_online), "YOUR_APP_CODE");
                    } else {
                        webUrlSuffix = String.format(ResourceUtils.getString(R.string.txt_emr_eva_url_online), "default");
                    }
                } else {
                    if (BusinessUtil.isHospital("shijitan") || BusinessUtil.isHospital("tongliao") || BusinessUtil.isHospital("beizhong") || BusinessUtil.isHospital("sjzfyyy")) {
                        webUrlSuffix = String.format(ResourceUtils.getString(R.string.txt_emr_eva_url_test), "YOUR_APP_CODE");
                    } else {
                        webUrlSuffix = String.format(ResourceUtils.getString(R.string.txt_emr_eva_url_test), "default");
                    }
                }

                try {
                    if (!TextUtils.isEmpty(webUrlSuffix)) {
                        Activity activity = BaseApplication.currentActivity;
                        // params are serialized to JSON, URL-encoded as UTF-8, then Base64-encoded
                        // without line breaks, in that order.
                        String bizContent = Base64.encodeToString(URLEncoder.encode(extraParamsStr, "utf-8").getBytes(), Base64.NO_WRAP);
                        webUrlSuffix = webUrlSuffix + (webUrlSuffix.endsWith("?") ? ("bizContent=" + bizContent) : ("?bizContent=" + bizContent));
                        Intent intent = new Intent(activity, HtmlActivity.class);
                        intent.putExtra("webUrl", webUrlSuffix);
                        intent.putExtra("specialTag", "reportVote");
                        activity.startActivity(intent);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void couselingPayReSultDeal(String event, String param) {
        // Emits "PaySucceed" with the result and the order id. Nothing is emitted while the static
        // context is null, so payments that finish before the module exists send nothing to JS.
        ReactApplicationContext mReactContext = MocireApp.mReactContext;
        WritableMap map = Arguments.createMap();
        map.putString("result", event);
        map.putString("requestOrderId", param);
        if (mReactContext != null) {
            mReactContext.getJSModule(
                    DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("PaySucceed", map);
        }
    }

    public static void commonHeahBack(String key, String param) {
        // The key selects which fields are copied from param and also names the event emitted.
        // "BluetoothBlood" sends the four blood-sugar fields and "Bluetooth" sends date, height,
        // low and heat; any other key emits an empty map under its own name.
        JSONObject json = JSON.parseObject(param);
        WritableMap map = Arguments.createMap();
        switch (key) {
            case "BluetoothBlood":
                String bloodSugarVal = json.getString("bloodSugarVal");
                String measuringTime = json.getString("measuringTime");
                String measuringPoint = json.getString("measuringPoint");
                String dataResource = json.getString("dataResource");
                map.putString("bloodSugarVal", bloodSugarVal);
                map.putString("measuringTime", measuringTime);
                map.putString("measuringPoint", measuringPoint);
                map.putString("dataResource", dataResource);
                break;
            case "Bluetooth":
                String date = json.getString("date");

                String height = json.getString("height");

                String low = json.getString("low");
                String heat = json.getString("heat");
                map.putString("date", date);
                map.putString("height", height);
                map.putString("low", low);
                map.putString("heat", heat);
                break;
        }


        // As in couselingPayReSultDeal, the event is dropped while no module has set the static
        // context.
        ReactApplicationContext mReactContext = MocireApp.mReactContext;
        if (mReactContext != null) {
            mReactContext.getJSModule(
                    DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(key, map);
        }
    }

    private void rxbus() {
        RxBus.getInstance().toObservable(ResultBean.class)
                .subscribe(new Subscriber<ResultBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests Long.MAX_VALUE items, so every ResultBean posted after
                        // subscription is delivered and none is held back by flow control. Errors
                        // and completion are ignored.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ResultBean resultBean) {

                        handleResult(resultBean);


                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handleResult(ResultBean resultBean) {
        String message = resultBean.getMessage();
        switch (resultBean.getCode()) {
            // Code 1108 carries JSON with resultToRN and requestOrderId, which is forwarded to JS
            // as "PaySucceed". Every other code is ignored.
            case 1108:
                // 联动更新
                JSONObject json = JSON.parseObject(message);
                couselingPayReSultDeal(json.getString("resultToRN"), json.getString("requestOrderId"));
                break;
            default:
                break;
        }
    }

    public void couselingPayReSultDeal2(String event, String param) {
        // Emits the same "PaySucceed" event as the static couselingPayReSultDeal, but as an
        // instance method.
        ReactApplicationContext mReactContext = MocireApp.mReactContext;
        WritableMap map = Arguments.createMap();
        map.putString("result", event);
        map.putString("requestOrderId", param);
        if (mReactContext != null) {
            mReactContext.getJSModule(
                    DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("PaySucceed", map);
        }

    }


    private boolean isJson(String first) {
        // Returns true when fastjson can parse the text as a JSON object. Arrays and plain strings
        // throw, so they give false.
        try {
            JSONObject.parseObject(first);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
