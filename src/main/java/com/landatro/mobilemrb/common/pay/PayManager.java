/*
 * Starts native payment flows for WeChat, Alipay and aggregated channels 1 and 2 from an Activity,
 * and reports outcomes to React Native as device events. Split-order calls build parameters from a
 * JSON string and post them to the payByTreatmentNo endpoint, behind a 3.5-second repeat guard,
 * then hand the returned WxPayInfo to openSinglePay or openSinglePayAlt. Order calls post an order
 * id to an endpoint picked by isWechatDirectPay and the hospital, then hand the result to
 * launchPayInfo or launchAlipay. The static-method entry points skip the request and start payment
 * from JSON they are given. Static payType and payInfo are written by these entry points and
 * cleared by resetPayState. Requests run on the io scheduler, and their results are handled on the
 * main thread.
 */
package com.landatro.mobilemrb.common.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.cyriro.utils.VersionChecker;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.map.MapNavigator;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.MocireApp;
import com.landatro.mobilemrb.wechat.WXPayHelper;
import com.landatro.mociremrb.bean.PaySingle;
import com.landatro.mociremrb.bean.WxPayInfo;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lzy.a.a.b_2;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.NetworkUtils;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 支付管理类
 */
public class PayManager {

    /**
     * Lazily created shared instance that holds lastPayTime, so the repeat-click guard spans every
     * split-order request made through getInstance. The static payInfo and payType fields are
     * shared across the whole process whichever instance writes them.
     */
    private static PayManager instance = null;
    /**
     * 上一次支付的时间，避免重复点击支付按钮
     */
    private long lastPayTime = 0l;
    /**
     * 微信支付对象
     */
    public static WxPayInfo payInfo;
    /**
     * 当前支付类型标记
     */
    public static String payType = "";

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * 拆单微信支付
     *
     * @param activity
     * @param data
     */
    public void startWechatPay(Activity activity, String data) {
        // Clears payType and payInfo before any early return, so a disabled or failed start still
        // leaves no stale state from an earlier payment.
        resetPayState();

        if (activity == null) {
            return;
        }

        // Returns without any toast when WeChat pay is disabled, so the caller gets no feedback in
        // that case.
        if (!BusinessManager.getInstance().isWechatPayEnabled()) {
            return;
        }

        // Split-order entry points set "1" here, while startWechatOrderPay and the static entry
        // points set "0". Code that reads payType tells flows apart by this value.
        payType = "1";

        // 微信初始化
        WXPayHelper.createApi(activity);

        // 支付
        HashMap<String, Object> params = buildSinglePayParams(data);
        // 提交拆单信息获取微信支付信息
        submitSinglePay(activity, params, "wxpay");
    }

    /**
     * 支付宝直接支付，结果通过payTestResult事件通知RN
     *
     * @param activity
     * @param data
     */
    public void startAlipayTestPay(final Activity activity, String data) {
        // Test flow that pays straight from the orderInfo string in data. There is no server
        // request and no repeat-click guard.
        resetPayState();

        if (MapNavigator.isAlipayInstalled(activity)) {
            // The typed parse is used only to decide whether to go on. The order string is taken
            // from a second, untyped parse of the same JSON.
            WxPayInfo wxPayInfo = JSON.parseObject(data, WxPayInfo.class);
            final String orderInfo = JSON.parseObject(data).getString("orderInfo");
            if (wxPayInfo == null) {
                return;
            }
            // PayTask.payV2 blocks until the Alipay app returns, so it runs on a new thread
            // instead of the main thread. Passing true tells the SDK to show its loading view.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                    // resultStatus is taken from the SDK result map and sent as resultCode. The
                    // whole map's toString is sent as resultInfo, so JS receives both the code and
                    // the raw text.
                    String resultStatus = result.get("resultStatus");
                    ReactContext reactContext = MocireApp.getReactContext();
                    WritableMap params = Arguments.createMap();
                    params.putString("resultCode", resultStatus);
                    params.putString("resultInfo", result.toString());
                    // Without a React context the result is dropped, and nothing reaches JS.
                    if (reactContext != null) {
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("payTestResult", params);
                    }
                }
            }).start();
        } else {
            ToastUtils.showLong("未检测到支付宝");
        }
    }

    /**
     * 微信直接支付
     *
     * @param activity
     * @param data
     */
    public void startWechatTestPay(Activity activity, String data) {
        // Test WeChat flow that sends the parsed orderInfo straight to WXPayHelper.payTest, with
        // no server request.
        resetPayState();

        // Parsing happens before the install check, but its result is used only in the installed
        // branch.
        WxPayInfo wxPayInfo = JSON.parseObject(data, WxPayInfo.class);
        if (MapNavigator.isPackageInstalled(activity, "com.tencent.mm")) {
            WXPayHelper.createApi(activity);
            WXPayHelper.payTest(activity, wxPayInfo.getOrderInfo(), activity.getClass().getSimpleName());
        } else {
            ToastUtils.show("未检测到微信");
        }
    }

    /**
     * 聚合支付通道一直接支付
     *
     * @param activity
     * @param data
     */
    public void startUnionPayTest(Activity activity, String data) {
        // Unlike the other test flows, this does not reset state or check for an installed app. It
        // starts aggregated channel 1 with the tag "unionpayTest".
        WxPayInfo wxPayInfo = JSON.parseObject(data, WxPayInfo.class);
        BusinessManager.getInstance().startChannelPay(activity, 1, wxPayInfo.getOrderInfo(), "unionpayTest");
    }

    /**
     * 拆单支付宝支付
     *
     * @param data
     */
    public void startAlipayPay(Activity activity, String data) {
        // Same order of checks as startWechatPay, but it also needs the Alipay app to be
        // installed. It shows a toast when the app is missing and returns silently when Alipay is
        // disabled.
        resetPayState();

        if (!BusinessManager.getInstance().isAlipayEnabled()) {
            return;
        }

        if (!MapNavigator.isAlipayInstalled(activity)) {
            ToastUtils.showLong("未检测到支付宝");
            return;
        }

        payType = "1";

        // 提交拆单信息获取支付宝信息
        HashMap<String, Object> params = buildSinglePayParams(data);
        // "alipay" makes the success handler in submitSinglePay call openSinglePayAlt, which uses
        // channel 2.
        submitSinglePay(activity, params, "alipay");
    }

    /**
     * 构建拆单支付参数
     */
    private HashMap<String, Object> buildSinglePayParams(String data) {
        // The device IP address is sent as spbillCreateIp in both parameter sets.
        String spbill_create_ip = NetworkUtils.getIpAddress(true);
        // data is a PaySingle JSON string, and each parameter is copied from it by getter. Keys
        // whose getters return null are still put into the map.
        PaySingle paySingle = GsonUtils.fromJson(data, PaySingle.class);
        HashMap<String, Object> params = new HashMap<>();

        LogUtils2.debug("拆单支付", "paySingle.getType() ===== " + paySingle.getType());
        // The "chaoyang" hospital gets its own parameter set with delivery, type and insurance
        // fields. Every other hospital gets a shorter set that adds hospitalNo and patientId.
        if (BusinessUtil.isHospital("chaoyang")) {
            if (BusinessUtil.isHospital("chaoyang")) {
                // paymentType is sent only in the chaoyang branch.
                params.put("paymentType", paySingle.getPaymentType());
            }
            params.put("deliveryType", paySingle.getDeliveryType());
            // drugstoreId and openId are sent as empty strings, not left out.
            params.put("drugstoreId", "");
            params.put("openId", "");
            // invorkTime is the current time in milliseconds, sent as a decimal string.
            params.put("invorkTime", System.currentTimeMillis() + "");
            params.put("furthConsultOrderId", paySingle.getFurthConsultOrderId());
            params.put("getDrugWay", paySingle.getGetDrugWay());
            params.put("payAppid", "YOUR_WECHAT_APP_ID");
            params.put("payOrigin", "1");
            params.put("payway", paySingle.getPayway());
            params.put("qrtype", "app");
            params.put("receiveAddressId", paySingle.getReceiveAddressId());
            params.put("spbillCreateIp", spbill_create_ip);
            params.put("wechatTradeType", paySingle.getWechatTradeType());

            params.put("type", paySingle.getType());
            params.put("needThirdService", paySingle.getNeedThirdService());
            params.put("needDeliveryInsured", paySingle.getNeedDeliveryInsured());
            params.put("pUserId", paySingle.getpUserId());
            params.put("hisRegNo", paySingle.getHisRegNo());
            // tisane is put in only when it is non-empty, so the key is absent otherwise.
            if (!StringUtils.isEmpty(paySingle.getTisane())) {
                params.put("tisane", paySingle.getTisane());
            }
            // Only type "2" adds selectedItem and toBePaidAmount. Other types, including null,
            // send neither key.
            if ("2".equals(paySingle.getType())) {
                params.put("selectedItem", paySingle.getSelectedItem());
                params.put("toBePaidAmount", paySingle.getToBePaidAmount());
                LogUtils2.debug("拆单支付", "toBePaidAmount ===== " + paySingle.getToBePaidAmount());
            }
        } else {
            // Non-chaoyang set. It has no type, tisane, paymentType or invorkTime keys, so the
            // server sees a different shape per hospital.
            params.put("deliveryType", paySingle.getDeliveryType());
            params.put("furthConsultOrderId", paySingle.getFurthConsultOrderId());
            params.put("getDrugWay", paySingle.getGetDrugWay());
            params.put("hisRegNo", paySingle.getHisRegNo());
            params.put("payAppid", "YOUR_WECHAT_APP_ID");
            params.put("payOrigin", "1");
            params.put("payway", paySingle.getPayway());
            params.put("qrtype", "app");
            params.put("receiveAddressId", paySingle.getReceiveAddressId());
            params.put("spbillCreateIp", spbill_create_ip);
            params.put("hospitalNo", paySingle.getHospitalNo());
            params.put("pUserId", paySingle.getpUserId());
            params.put("wechatTradeType", paySingle.getWechatTradeType());
            params.put("patientId", paySingle.getPatientId());
        }
        return params;
    }

    /**
     * 提交拆单信息，获取拆单支付信息
     *
     * @param activity
     * @param params
     */
    private void submitSinglePay(final Activity activity, final HashMap<String, Object> params, final String channel) {

        // 拦截3.5秒内重复点击支付按钮的操作
        long currentTime = System.currentTimeMillis();
        // Drops any call within 3.5 s of the last accepted one. Example: with lastPayTime 0, a
        // call at 10000 ms passes and records 10000. A call at 12000 (gap 2000) returns silently,
        // and one at 13501 (gap 3501) passes. The time is recorded before the request, so a failed
        // request still blocks retries for 3.5 s.
        if (currentTime - lastPayTime > 3500) {
            lastPayTime = currentTime;
        } else {
            return;
        }

        // 支付
        String mUrl = ApiEndpoints.payByTreatmentNo[0];
        // Endpoint entries are pairs: index 0 is the path and index 1 is the api-version header
        // value.
        String mApiVersion = ApiEndpoints.payByTreatmentNo[1];
        // Overriding the version also changes the body format, because VersionChecker decides
        // between the encrypted and the signed JSON for that version.
        if (BusinessUtil.isHospital("chaoyang")) {
            mApiVersion = "2.1.0";
        }

        LogUtils2.debug("拆单支付", "立即支付");
        // The api-version header and the body format both follow mApiVersion.
        // VersionChecker.isValidVersion picks the encrypted body, and any other version gets the
        // signed body.
        PostRequest<BaseModel<WxPayInfo>> request = OkGo.<BaseModel<WxPayInfo>>b(ApiEndpoints.getUrl(mUrl))
                .headers("api-version", mApiVersion)
                .upJson(VersionChecker.getInstance().isValidVersion(mApiVersion)
                        ? RequestParams2.buildEncryptedJson(params)
                        : RequestParams2.buildSignedJson(params));

        ((Observable) request.converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
        }).adapt(new b_2()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver(activity) {
                    // The adapted Observable is raw, so onNext gets an Object and casts it to
                    // BaseModel<WxPayInfo> in handleModel.
                    @Override
                    public void onNext(Object wxPayInfo) {
                        handleModel((BaseModel<WxPayInfo>) wxPayInfo);
                    }

                    public void handleModel(BaseModel<WxPayInfo> model) {
                        // Lets LoadingObserver run its own onNext handling before the result is
                        // dispatched.
                        super.onNext(model);

                        // Success needs errCode "0" and non-null data. A "0" with null data falls
                        // through to the error branches and shows errMsg.
                        if (model.getErrCode().equals("0") && model.getData() != null) {
                            WxPayInfo wxPayInfo = model.getData();
                            LogUtils2.debug("拆单支付", "payType === " + channel);

                            // "wxpay" goes to openSinglePay, which uses channel 1. Any other
                            // channel string goes to openSinglePayAlt, which uses channel 2.
                            if (channel.equals("wxpay")) {
                                openSinglePay(activity, wxPayInfo);
                            } else {
                                openSinglePayAlt(activity, wxPayInfo);
                            }
                        } else if (model.getErrCode().equals("2173")||model.getErrCode().equals("2174")||model.getErrCode().equals("2243")) {
                            notifySingleRefresh(model.getErrMsg(), model.getErrCode());
                        } else {
                            // Any other error code shows the server's errMsg as a toast.
                            ToastUtils.show(model.getErrMsg());
                        }
                    }
                });
    }

    //通知刷新门诊缴费列表数据
    public void notifySingleRefresh(String errmsg, String errCode) {
        // Emits paySingleRefresh with errmsg and errCode. It does nothing when no React context is
        // available.
        ReactContext reactContext = MocireApp.getReactContext();
        if (reactContext != null) {
            WritableMap params = Arguments.createMap();
            params.putString("errmsg", errmsg);
            params.putString("errCode", errCode);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("paySingleRefresh", params);
        }
    }

    /**
     * 获取支付对象
     *
     * @return
     */
    public WxPayInfo getPayInfo() {
        // Returns the static payInfo from the last open or launch call, or null after
        // resetPayState or before any payment.
        return payInfo;
    }

    /**
     * 清理支付有关数据
     */
    public void resetPayState() {
        // payType becomes "" only when it is non-null, so a null value stays null. payInfo becomes
        // null.
        if (payType != null) {
            payType = "";
        }
        if (payInfo != null) {
            payInfo = null;
        }
    }

    /**
     * 拆单支付：唤起微信支付，或聚合支付通道一
     *
     * @param wxPayInfo 支付实体
     */
    public void openSinglePay(final Activity activity, final WxPayInfo wxPayInfo) {
        // Stored before the payment app opens, so getPayInfo can return this object when the
        // result comes back.
        payInfo = wxPayInfo;
        //判断使用聚合支付还是微信支付
        if (BusinessManager.getInstance().isWechatDirectPay()) {
            WXPayHelper.paySingle(activity, wxPayInfo.getOrderInfo(), activity.getClass().getSimpleName());
        } else {
            //聚合支付
            BusinessManager.getInstance().startChannelPay(activity, 1, wxPayInfo.getOrderInfo(), "single");

            // The event goes out after startChannelPay has been called. Without a React context,
            // JS never gets the channel id.
            ReactContext reactContext = MocireApp.getReactContext();
            if (reactContext != null) {
                WritableMap params = Arguments.createMap();
                params.putString("payOrderChannelId", wxPayInfo.getPayOrderChannelId());
                params.putString("payId", wxPayInfo.getPayId());
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("payOrderChannelId", params);
            }

        }
    }

    /**
     * 拆单支付：唤起微信支付，或聚合支付通道二
     *
     * @param activity
     * @param wxPayInfo
     */
    public void openSinglePayAlt(final Activity activity, final WxPayInfo wxPayInfo) {
        // Same as openSinglePay except that aggregated mode uses channel 2. In direct WeChat mode
        // this path also calls WXPayHelper.paySingle.
        payInfo = wxPayInfo;
        //判断使用聚合支付还是微信支付
        if (BusinessManager.getInstance().isWechatDirectPay()) {
            WXPayHelper.paySingle(activity, wxPayInfo.getOrderInfo(), activity.getClass().getSimpleName());
        } else {
            //聚合支付
            BusinessManager.getInstance().startChannelPay(activity, 2, wxPayInfo.getOrderInfo(), "single");
            ReactContext reactContext = MocireApp.getReactContext();
            if (reactContext != null) {
                WritableMap params = Arguments.createMap();
                params.putString("payOrderChannelId", wxPayInfo.getPayOrderChannelId());
                params.putString("payId", wxPayInfo.getPayId());
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("payOrderChannelId", params);
            }
        }
    }

    // -------------------------------------订单支付部分---------------------------------------

    /**
     * 订单微信支付
     *
     * @param activity
     * @param orderId
     */
    public void startWechatOrderPay(Activity activity, String orderId) {
        // Unlike startWechatPay, this neither resets state nor checks that WeChat is installed.
        if (!BusinessManager.getInstance().isWechatPayEnabled()) {
            return;
        }

        WXPayHelper.createApi(activity);

        // Marks an order payment. The request goes through fetchWechatOrder, which has no
        // repeat-click guard.
        payType = "0";
        // 请求支付订单信息
        HashMap<String, Object> params = buildWechatOrderParams(orderId);
        fetchWechatOrder(activity, params);
    }

    /**
     * 构建发送微信支付请求的参数
     *
     * @param orderId
     */
    private HashMap<String, Object> buildWechatOrderParams(String orderId) {
        String spbill_create_ip = NetworkUtils.getIpAddress(true);
        HashMap<String, Object> params = new HashMap<>();
        // Direct mode sends wechatpayAppid and payOrigin as the string "1". Aggregated mode sends
        // payAppid, payway "97" and payOrigin as the integer 1, so the JSON value types differ
        // between modes.
        if (BusinessManager.getInstance().isWechatDirectPay()) {
            params.put("orderId", orderId);
            params.put("payOrigin", "1");
            params.put("spbillCreateIp", spbill_create_ip);
            params.put("wechatTradeType", "APP");
            params.put("wechatpayAppid", "YOUR_WECHAT_APP_ID");
        } else {
            params.put("openId", "");
            params.put("orderId", orderId);
            params.put("payAppid", "YOUR_WECHAT_APP_ID");
            params.put("payOrigin", 1);
            params.put("payway", "97");
            params.put("qrtype", "app");
            params.put("spbillCreateIp", spbill_create_ip);
            params.put("wechatTradeType", "APP");
        }
        return params;
    }

    /**
     * 获取订单支付信息
     *
     * @param activity
     * @param params
     */
    public void fetchWechatOrder(final Activity activity, HashMap<String, Object> params) {

        String mUrl;
        String mApiVersion;
        // Aggregated mode posts to chinaumsPay, with version 2.0.1 for chaoyang, 2.0.6 for
        // shijitan and the table value otherwise. Direct mode posts to wechatPayConsult with its
        // table version.
        if (!BusinessManager.getInstance().isWechatDirectPay()) {
            mUrl = ApiEndpoints.chinaumsPay[0];
            if (BusinessUtil.isHospital("chaoyang")) {
                mApiVersion = "2.0.1";
            } else if (BusinessUtil.isHospital("shijitan")) {
                mApiVersion = "2.0.6";
            } else {
                mApiVersion = ApiEndpoints.chinaumsPay[1];
            }
        } else {
            mUrl = ApiEndpoints.wechatPayConsult[0];
            mApiVersion = ApiEndpoints.wechatPayConsult[1];
        }
        // Unlike submitSinglePay, the body here is always the signed JSON, whatever the version.
        PostRequest<BaseModel<WxPayInfo>> request = OkGo.<BaseModel<WxPayInfo>>b(ApiEndpoints.getUrl(mUrl))
                .headers("api-version", mApiVersion)
                .upJson(RequestParams2.buildSignedJson(params));

        ((Observable) request.converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
        }).adapt(new b_2()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(activity) {
                    @Override
                    public void onNext(Object wxPayInfo) {
                        handleModel((BaseModel<WxPayInfo>) wxPayInfo);
                    }

                    public void handleModel(BaseModel<WxPayInfo> model) {
                        super.onNext(model);
                        // A successful reply goes to launchPayInfo, which picks direct WeChat or
                        // channel 1.
                        if (model.getErrCode().equals("0") && model.getData() != null) {
                            WxPayInfo wxPayInfo = model.getData();
                            launchPayInfo(activity, wxPayInfo);
                        } else {
                            // On failure, JS gets orderPayFailure with an empty string as its
                            // payload, then a generic toast is shown.
                            ReactContext reactContext = MocireApp.getReactContext();
                            if (reactContext != null) {
                                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("orderPayFailure", "");
                            }
                            ToastUtils.show("获取支付失败");
                        }
                    }
                });
    }

    /**
     * Stores payInfo, then pays directly through WXPayHelper.payWithJson or starts channel 1 with
     * an empty tag. Unlike openSinglePay, it emits no payOrderChannelId event.
     */
    public void launchPayInfo(Activity activity, WxPayInfo wxPayInfo) {
        payInfo = wxPayInfo;
        //判断使用聚合支付还是微信支付
        if (BusinessManager.getInstance().isWechatDirectPay()) {
            WXPayHelper.payWithJson(activity, wxPayInfo.getOrderInfo(), activity.getClass().getSimpleName());
        } else {
            //聚合支付
            BusinessManager.getInstance().startChannelPay(activity, 1, wxPayInfo.getOrderInfo(), "");
        }
    }

    /**
     * Builds a fresh MAIN/LAUNCHER intent with FLAG_ACTIVITY_NEW_TASK, using the component of
     * WeChat's launch intent. getLaunchIntentForPackage returns null when the package is absent.
     * The exception that follows is swallowed along with any other, so callers go on to
     * startChannelPay regardless.
     */
    private static void launchWechatApp(Activity activity) {
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            Intent intent2 = new Intent(Intent.ACTION_MAIN);
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = intent.getComponent();
            intent2.setComponent(cn);
            activity.startActivity(intent2);
        } catch (Exception e) {
        }
    }


    /**
     * 订单微信支付（检测微信是否安装）
     *
     * @param activity
     * @param guaId
     */
    public void startWechatOrderPayChecked(Activity activity, String guaId) {
        // Like startWechatOrderPay, but it also checks that WeChat is installed, sets payType "1"
        // and posts to the appoint endpoints.
        if (!BusinessManager.getInstance().isWechatPayEnabled()) {
            return;
        }

        if (!MapNavigator.isPackageInstalled(activity, "com.tencent.mm")) {
            ToastUtils.show("未检测到微信");
            return;
        }

        WXPayHelper.createApi(activity);

        payType = "1";

        // guaId is sent under the orderId key, with the same mode-dependent parameters as
        // startWechatOrderPay.
        HashMap<String, Object> params = buildWechatOrderParams(guaId);
        fetchOrderAndLaunch(activity, params);
    }

    /**
     * 后台拉取支付信息，并唤起支付
     *
     * @param activity
     * @param params
     */
    public void fetchOrderAndLaunch(final Activity activity, HashMap<String, Object> params) {
        String mUrl;
        String mApiVersion;
        // Endpoint and version come only from the appoint tables, with no hospital-specific
        // version override.
        if (!BusinessManager.getInstance().isWechatDirectPay()) {
            mUrl = ApiEndpoints.appointChinaumsPay[0];
            mApiVersion = ApiEndpoints.appointChinaumsPay[1];
        } else {
            mUrl = ApiEndpoints.appointWechatPay[0];
            mApiVersion = ApiEndpoints.appointWechatPay[1];
        }
        PostRequest<BaseModel<WxPayInfo>> request = OkGo.<BaseModel<WxPayInfo>>b(ApiEndpoints.getUrl(mUrl))
                .headers("api-version", mApiVersion)
                .upJson(RequestParams2.buildSignedJson(params));

        ((Observable) request.converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
        }).adapt(new b_2()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(activity) {
                    @Override
                    public void onNext(Object wxPayInfo) {
                        handleModel((BaseModel<WxPayInfo>) wxPayInfo);
                    }

                    public void handleModel(BaseModel<WxPayInfo> model) {
                        super.onNext(model);
                        // Success goes to launchPayInfo. Failure only shows a toast and, unlike
                        // fetchWechatOrder, emits no orderPayFailure event.
                        if (model.getErrCode().equals("0") && model.getData() != null) {
                            WxPayInfo wxPayInfo = model.getData();
                            launchPayInfo(activity, wxPayInfo);
                        } else {
                            ToastUtils.show("获取支付失败");
                        }
                    }
                });
    }

    // ----------------------------支付宝相关------------------------------------------------------
    public void startAlipayOrderPay(Activity activity, String orderId) {
        // Alipay order payment: returns silently when disabled, shows a toast when the app is
        // missing, then marks payType "0".
        if (!BusinessManager.getInstance().isAlipayEnabled()) {
            return;
        }

        if (!MapNavigator.isAlipayInstalled(activity)) {
            ToastUtils.showLong("未检测到支付宝");
            return;
        }

        payType = "0";

        fetchAlipayOrder(activity, orderId);
    }

    /**
     * 支付宝支付
     *
     * @param activity
     * @param orderId
     */
    private void fetchAlipayOrder(final Activity activity, String orderId) {

        // Posts to chinaumsPay whatever isWechatDirectPay returns. It uses the same hospital
        // version overrides as fetchWechatOrder's aggregated branch.
        String mUrl = ApiEndpoints.chinaumsPay[0];

        String mApiVersion;
        if (BusinessUtil.isHospital("chaoyang")) {
            mApiVersion = "2.0.1";
        } else if (BusinessUtil.isHospital("shijitan")) {
            mApiVersion = "2.0.6";
        } else {
            mApiVersion = ApiEndpoints.chinaumsPay[1];
        }

        PostRequest<BaseModel<WxPayInfo>> request =
                OkGo.<BaseModel<WxPayInfo>>b(ApiEndpoints.getUrl(mUrl))
                        .headers("api-version", mApiVersion)
                        .upJson(RequestParams2.buildSignedJson(buildAlipayParams(orderId)));

        ((Observable) request.converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
        }).adapt(new b_2()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(activity) {
                    @Override
                    public void onNext(Object wxPayInfo) {
                        handleModel((BaseModel<WxPayInfo>) wxPayInfo);
                    }

                    public void handleModel(BaseModel<WxPayInfo> model) {
                        super.onNext(model);
                        if (model.getErrCode().equals("0") && model.getData() != null) {
                            WxPayInfo wxPayInfo = model.getData();
                            // A successful reply opens channel 2 through launchAlipay.
                            launchAlipay(activity, wxPayInfo);
                        } else {
                            // On failure, JS gets orderPayFailure with an empty payload and a
                            // generic toast is shown, as in fetchWechatOrder.
                            ReactContext reactContext = MocireApp.getReactContext();
                            if (reactContext != null) {
                                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("orderPayFailure", "");
                            }
                            ToastUtils.show("获取支付失败");
                        }
                    }
                });
    }

    /**
     * Same keys and values as the aggregated WeChat parameters except payway, which is "98" here
     * instead of "97". payOrigin is the integer 1.
     */
    private HashMap<String, Object> buildAlipayParams(String orderId) {
        String spbill_create_ip = NetworkUtils.getIpAddress(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("openId", "");
        params.put("orderId", orderId);
        params.put("payAppid", "YOUR_WECHAT_APP_ID");
        params.put("payOrigin", 1);
        params.put("payway", "98");
        params.put("qrtype", "app");
        params.put("spbillCreateIp", spbill_create_ip);
        params.put("wechatTradeType", "APP");
        return params;
    }

    /**
     * Starts channel 2 and emits payOrderChannelId with only the channel id: no payId, and payInfo
     * is not stored.
     */
    public void launchAlipay(Activity activity, WxPayInfo wxPayInfo) {
        BusinessManager.getInstance().startChannelPay(activity, 2, wxPayInfo.getOrderInfo(), "");
        ReactContext reactContext = MocireApp.getReactContext();
        if (reactContext != null) {
            WritableMap params = Arguments.createMap();
            params.putString("payOrderChannelId", wxPayInfo.getPayOrderChannelId());
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("payOrderChannelId", params);
        }
    }

    /**
     * Same checks as startAlipayOrderPay, but it sets payType "1" and posts to alipayConsult.
     */
    public void startAlipayOrderQuery(Activity activity, String orderId) {
        if (!BusinessManager.getInstance().isAlipayEnabled()) {
            return;
        }

        if (!MapNavigator.isAlipayInstalled(activity)) {
            ToastUtils.showLong("未检测到支付宝");
            return;
        }

        payType = "1";

        fetchPayOrderAndOpen(activity, orderId);
    }

    private void fetchPayOrderAndOpen(final Activity activity, String orderId) {
        // Uses the alipayConsult endpoint and its table version, with the same body as
        // fetchAlipayOrder. Failure only shows a toast.
        String mUrl = ApiEndpoints.alipayConsult[0];
        String mApiVersion = ApiEndpoints.alipayConsult[1];

        PostRequest<BaseModel<WxPayInfo>> request =
                OkGo.<BaseModel<WxPayInfo>>b(ApiEndpoints.getUrl(mUrl))
                        .headers("api-version", mApiVersion)
                        .upJson(RequestParams2.buildSignedJson(buildAlipayParams(orderId)));

        ((Observable) request.converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
        }).adapt(new b_2()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(activity) {
                    @Override
                    public void onNext(Object wxPayInfo) {
                        handleModel((BaseModel<WxPayInfo>) wxPayInfo);
                    }

                    public void handleModel(BaseModel<WxPayInfo> model) {
                        super.onNext(model);
                        if (model.getErrCode().equals("0") && model.getData() != null) {
                            WxPayInfo wxPayInfo = model.getData();
                            launchAlipay(activity, wxPayInfo);
                        } else {
                            ToastUtils.show("获取支付失败");
                        }
                    }
                });
    }

    /*------------------RN调用原生方法--支付宝-------------------*/

    /**
     * 通道二，支付宝支付
     *
     * @param data order参数
     */
    public static void payOrderChannelTwo(Activity activity, String data) {
        // Static entry point with no server request: an empty string shows a toast. Otherwise the
        // JSON's orderInfo goes straight to channel 2. payInfo is neither reset nor set here.
        if (StringUtils.isEmpty(data)) {
            ToastUtils.showLong("订单信息不能为空！");
            return;
        }
        payType = "0";

        // Uses fastjson, while startSinglePayWechat and startSinglePayAlipay parse with Gson.
        WxPayInfo wxPayInfo = com.alibaba.fastjson.JSON.parseObject(data, WxPayInfo.class);
        BusinessManager.getInstance().startChannelPay(activity, 2, wxPayInfo.getOrderInfo(), "");

        ReactContext reactContext = MocireApp.getReactContext();
        if (reactContext != null) {
            WritableMap params = Arguments.createMap();
            params.putString("payOrderChannelId", wxPayInfo.getPayOrderChannelId());
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("payOrderChannelId", params);
        }
    }

    /**
     * RN调用原生方法--微信支付
     */
    public static void payOrderWeChatOrChannel(Activity activity, String orderInfoJson) {
        // Static WeChat entry point: it stores the parsed object in payInfo, then pays directly or
        // through aggregated channel 1.
        if (StringUtils.isEmpty(orderInfoJson)) {
            ToastUtils.showLong("订单信息不能为空！");
            return;
        }
        payType = "0";

        WxPayInfo wxPayInfo = com.alibaba.fastjson.JSON.parseObject(orderInfoJson, WxPayInfo.class);
        payInfo = wxPayInfo;
        //判断使用聚合支付还是微信支付
        if (BusinessManager.getInstance().isWechatDirectPay()) {
            WXPayHelper.payWithJson(activity, wxPayInfo.getOrderInfo(), activity.getClass().getSimpleName());
        } else {
            // Aggregated mode brings WeChat to the front before starting channel 1. If WeChat is
            // missing, launchWechatApp fails silently and the channel still starts.
            launchWechatApp(activity);
            //聚合支付
            BusinessManager.getInstance().startChannelPay(activity, 1, wxPayInfo.getOrderInfo(), "");
            ReactContext reactContext = MocireApp.getReactContext();
            if (reactContext != null) {
                WritableMap params = Arguments.createMap();
                params.putString("payOrderChannelId", wxPayInfo.getPayOrderChannelId());
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("payOrderChannelId", params);
            }
        }
    }

    /**
     * RN调用原生方法--通道二支付（带请求订单号）
     *
     * @param data order参数
     */
    public static void payOrderWithRequestId(Activity activity, String data) {
        // Same as payOrderChannelTwo, but the event also carries requestOrderId so JS can match
        // the result to its request.
        if (StringUtils.isEmpty(data)) {
            ToastUtils.showLong("订单信息不能为空！");
            return;
        }
        payType = "0";

        WxPayInfo wxPayInfo = com.alibaba.fastjson.JSON.parseObject(data, WxPayInfo.class);
        BusinessManager.getInstance().startChannelPay(activity, 2, wxPayInfo.getOrderInfo(), "");

        ReactContext reactContext = MocireApp.getReactContext();
        if (reactContext != null) {
            WritableMap params = Arguments.createMap();
            params.putString("payOrderChannelId", wxPayInfo.getPayOrderChannelId());
            params.putString("requestOrderId", wxPayInfo.getRequestOrderId());
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("payOrderChannelId", params);
        }
    }

    /**
     * RN调用原生方法--医院缴费
     */
    public static void payOrderHospitalChannel(Activity activity, String orderInfoJson) {
        // Same as payOrderWeChatOrChannel except that the aggregated channel 1 call uses the tag
        // "sjtPayHospital" and the event adds requestOrderId.
        if (StringUtils.isEmpty(orderInfoJson)) {
            ToastUtils.showLong("订单信息不能为空！");
            return;
        }
        payType = "0";

        WxPayInfo wxPayInfo = com.alibaba.fastjson.JSON.parseObject(orderInfoJson, WxPayInfo.class);
        payInfo = wxPayInfo;
        //判断使用聚合支付还是微信支付
        if (BusinessManager.getInstance().isWechatDirectPay()) {
            WXPayHelper.payWithJson(activity, wxPayInfo.getOrderInfo(), activity.getClass().getSimpleName());
        } else {
            launchWechatApp(activity);
            //聚合支付
            BusinessManager.getInstance().startChannelPay(activity, 1, wxPayInfo.getOrderInfo(), "sjtPayHospital");
            ReactContext reactContext = MocireApp.getReactContext();
            if (reactContext != null) {
                WritableMap params = Arguments.createMap();
                params.putString("payOrderChannelId", wxPayInfo.getPayOrderChannelId());
                params.putString("requestOrderId", wxPayInfo.getRequestOrderId());
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("payOrderChannelId", params);
            }
        }
    }


    /**
     * RN调用原生方法--微信支付
     *
     * @param data order参数
     */
    public void startSinglePayWechat(Activity activity, String data) {
        // Like startWechatPay, except that data already holds the pay info. No server request is
        // made, so the 3.5-second guard is skipped.
        resetPayState();

        if (activity == null) {
            return;
        }

        if (!BusinessManager.getInstance().isWechatPayEnabled()) {
            return;
        }

        payType = "1";

        // 微信初始化
        WXPayHelper.createApi(activity);

        // Parses with Gson straight into WxPayInfo, then opens it through channel 1 or direct
        // WeChat.
        WxPayInfo wxPayInfo = GsonUtils.fromJson(data, WxPayInfo.class);

        openSinglePay(activity, wxPayInfo);
    }

    /**
     * RN调用原生方法--支付宝支付
     *
     * @param data order参数
     */
    public void startSinglePayAlipay(Activity activity, String data) {
        // Alipay counterpart of startSinglePayWechat. It checks that Alipay is enabled and
        // installed, then opens the given pay info through openSinglePayAlt.
        resetPayState();

        if (!BusinessManager.getInstance().isAlipayEnabled()) {
            return;
        }

        if (!MapNavigator.isAlipayInstalled(activity)) {
            ToastUtils.showLong("未检测到支付宝");
            return;
        }

        payType = "1";

        WxPayInfo wxPayInfo = GsonUtils.fromJson(data, WxPayInfo.class);

        openSinglePayAlt(activity, wxPayInfo);
    }
}
