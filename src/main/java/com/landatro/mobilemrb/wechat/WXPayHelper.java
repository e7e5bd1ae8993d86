/*
 * Builds WeChat Pay requests from JSON payment strings and sends them, and opens WeChat mini
 * programs, all through one shared static IWXAPI. Each pay method parses the string, reads the
 * signed fields, replaces the shared api with a new instance for the given context and calls
 * sendReq. The pay variants differ in where the fields sit (top level or a nested orderInfo,
 * camelCase or lowercase keys) and in what goes into extData: either the raw input or the parsed
 * object with activityClass, payTy and, in one case, fromType added. WXEntryActivity reads the
 * same api field to dispatch WeChat callbacks and calls createApi when it is null.
 */
package com.landatro.mobilemrb.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhuxing.baseframe.utils.AppInfoUtils;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

/**
 * WechatPayHelper
 */
@SuppressWarnings("all")
public class WXPayHelper {
    /**
     * Holds whichever instance was created last. Every pay method overwrites it; the launch
     * methods overwrite it only after their id check passes. The entry activity handles incoming
     * intents with it.
     */
    public static IWXAPI api = null;

    /**
     * 创建api
     */
    public static IWXAPI createApi(Context context) {
        // The third argument true asks the SDK to check WeChat's signature.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        // Registers the app id with WeChat; in this class only createApi does this, and the
        // per-call instances below are not registered.
        api.registerApp("YOUR_WECHAT_APP_ID");
        return api;
    }

    /**
     * 根据order跳转微信支付
     */
    public static void payWithOrder(Context context, String payMsg) {
        // Payment fields come from the nested orderInfo object. A payload without orderInfo leaves
        // jo null, and the next line throws a NullPointerException.
        JSONObject jo = JSON.parseObject(payMsg).getJSONObject("orderInfo");
        String tempPartnerId = jo.getString("partnerId");
        String tempPrepayid = jo.getString("prepayId");
        String packageValue = jo.getString("package");
        String tempNonceStr = jo.getString("nonceStr");
        String tempTimeStamp = jo.getString("timeStamp");
        String tempSign = jo.getString("paySign");

        jo.getString("appId");

        // Each field falls back to its lowercase key when the camelCase key is missing or empty;
        // {"partnerId":"","partnerid":"123"} yields 123. packageValue has no fallback and is read
        // only from "package".
        String partnerId = TextUtils.isEmpty(tempPartnerId) ? jo.getString("partnerid") : tempPartnerId;
        String prepayid = TextUtils.isEmpty(tempPrepayid) ? jo.getString("prepayid") : tempPrepayid;
        String nonceStr = TextUtils.isEmpty(tempNonceStr) ? jo.getString("noncestr") : tempNonceStr;
        String timeStamp = TextUtils.isEmpty(tempTimeStamp) ? jo.getString("timestamp") : tempTimeStamp;
        String sign = TextUtils.isEmpty(tempSign) ? jo.getString("sign") : tempSign;

        // Replaces the shared api with a new instance bound to this context before sending.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        //提交支付请求
        PayReq payReq = new PayReq();
        //微信appId
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayid;
        payReq.packageValue = packageValue;
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;
        // extData gets the whole raw payMsg, including the orderInfo wrapper, not just the fields
        // read above.
        payReq.extData = payMsg;
        api.sendReq(payReq);
    }

    /**
     * 跟据jsobject跳转微信支付
     */
    public static void payWithJson(Context context, String payMsg, String temp) {
        // Reads only lowercase keys from the top level of payMsg; a camelCase payload yields null
        // fields.
        JSONObject jo = JSON.parseObject(payMsg);
        String partnerId = jo.getString("partnerid");
        String prepayid = jo.getString("prepayid");
        String packageValue = jo.getString("package");
        String nonceStr = jo.getString("noncestr");
        String timeStamp = jo.getString("timestamp");
        String sign = jo.getString("sign");

        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        //提交支付请求
        PayReq payReq = new PayReq();
        //微信appId
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayid;
        payReq.packageValue = packageValue;
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;

        // The raw input string goes into extData unchanged.
        payReq.extData = payMsg;
        api.sendReq(payReq);
    }


    /**
     * 单项支付跳转微信支付
     */
    public static void paySingle(Context context, String payMsg, String tag) {
        JSONObject jsonObject = JSON.parseObject(payMsg);
        // The markers are put before the fields are read and before serialization, so extData
        // carries activityClass and payTy "singelPay" along with the original keys.
        jsonObject.put("activityClass", tag);
        jsonObject.put("payTy", "singelPay");
        String partnerId = jsonObject.getString("partnerid");
        String prepayid = jsonObject.getString("prepayid");
        String packageValue = jsonObject.getString("package");
        String nonceStr = jsonObject.getString("noncestr");
        String timeStamp = jsonObject.getString("timestamp");
        String sign = jsonObject.getString("sign");
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);

        //提交支付请求
        PayReq payReq = new PayReq();
        //微信appId
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayid;
        payReq.packageValue = packageValue;
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;
        // extData is the re-serialized object rather than payMsg, so its key order or formatting
        // may differ from the input.
        payReq.extData = jsonObject.toJSONString();
        api.sendReq(payReq);
    }

    /**
     * 微信支付test
     */
    public static void payTest(Context context, String payMsg, String tag) {
        JSONObject jsonObject = JSON.parseObject(payMsg);
        // Same flow as paySingle, but it marks the payload with payTy "wxPayTest".
        jsonObject.put("activityClass", tag);
        jsonObject.put("payTy", "wxPayTest");

        String partnerId = jsonObject.getString("partnerid");
        String prepayid = jsonObject.getString("prepayid");
        String packageValue = jsonObject.getString("package");
        String nonceStr = jsonObject.getString("noncestr");
        String timeStamp = jsonObject.getString("timestamp");
        String sign = jsonObject.getString("sign");

        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        //提交支付请求
        PayReq payReq = new PayReq();
        //微信appId
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayid;
        payReq.packageValue = packageValue;
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;

        // extData carries the tag and "wxPayTest" marker added above.
        payReq.extData = jsonObject.toJSONString();
        api.sendReq(payReq);
    }

    /**
     * 微信支付（nursePay）
     */
    public static void payNurse(Context context, String payMsg, String tag) {
        JSONObject jsonObject = JSON.parseObject(payMsg);
        // Same flow as paySingle, with payTy "nursePay".
        jsonObject.put("activityClass", tag);
        jsonObject.put("payTy", "nursePay");

        String partnerId = jsonObject.getString("partnerid");
        String prepayid = jsonObject.getString("prepayid");
        String packageValue = jsonObject.getString("package");
        String nonceStr = jsonObject.getString("noncestr");
        String timeStamp = jsonObject.getString("timestamp");
        String sign = jsonObject.getString("sign");

        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        //提交支付请求
        PayReq payReq = new PayReq();
        //微信appId
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayid;
        payReq.packageValue = packageValue;
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;

        // extData includes activityClass and the "nursePay" marker.
        payReq.extData = jsonObject.toJSONString();
        api.sendReq(payReq);
    }

    /**
     * 微信支付（subfsPay）
     */
    public static void paySubfs(Context context, String payMsg, String tag) {
        JSONObject jsonObject = JSON.parseObject(payMsg);
        // Same flow as paySingle, with payTy "subfsPay".
        jsonObject.put("activityClass", tag);
        jsonObject.put("payTy", "subfsPay");

        String partnerId = jsonObject.getString("partnerid");
        String prepayid = jsonObject.getString("prepayid");
        String packageValue = jsonObject.getString("package");
        String nonceStr = jsonObject.getString("noncestr");
        String timeStamp = jsonObject.getString("timestamp");
        String sign = jsonObject.getString("sign");

        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        //提交支付请求
        PayReq payReq = new PayReq();
        //微信appId
        payReq.appId = "YOUR_WECHAT_APP_ID";
        //微信分配的商户号
        payReq.partnerId = partnerId;
        //预支付交易会话ID
        payReq.prepayId = prepayid;
        payReq.packageValue = packageValue;
        //随机字符串，防重发
        payReq.nonceStr = nonceStr;
        //时间戳，防重发
        payReq.timeStamp = timeStamp;
        //商家根据微信开放平台文档对数据做的签名
        payReq.sign = sign;

        // extData includes activityClass and the "subfsPay" marker.
        payReq.extData = jsonObject.toJSONString();
        api.sendReq(payReq);
    }

    /**
     * 带来源类型跳转微信支付
     *
     * @param context
     * @param orderId 支付信息JSON，含orderInfo
     */
    public static void payWithFromType(Context context, String orderId, String tag, String wechatCode) {
        // The parameter named orderId is the whole payment JSON. The markers go onto this outer
        // object, including fromType taken from wechatCode.
        JSONObject jsonObject = JSON.parseObject(orderId);
        jsonObject.put("activityClass", tag);
        jsonObject.put("payTy", "counst");
        jsonObject.put("fromType", wechatCode);
        // orderInfo is fetched with getString and parsed again, so it works whether it is a nested
        // object or a JSON-encoded string.
        JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("orderInfo"));
        String partnerId = jsonObject1.getString("partnerid");
        String prepayid = jsonObject1.getString("prepayid");
        String packageValue = jsonObject1.getString("package");
        String nonceStr = jsonObject1.getString("noncestr");
        String timeStamp = jsonObject1.getString("timestamp");
        String sign = jsonObject1.getString("sign");

        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);

        //提交支付请求
        PayReq payReq = new PayReq();
        //微信appId
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayid;
        payReq.packageValue = packageValue;
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;

        // extData is the outer object, with orderInfo still inside plus the added markers, not the
        // inner jsonObject1.
        payReq.extData = jsonObject.toJSONString();
        api.sendReq(payReq);
    }


    /**
     * 跳转微信小程序
     *
     * @param context  上下文
     * @param userName 微信id
     * @param path     路径参数
     */
    public static void launchMiniProgram(Context context, String userName, String path) {
        // An empty mini program id shows a toast and returns before the shared api is touched.
        if (StringUtils.isEmpty((CharSequence) userName)) {
            ToastUtils.show("小程序id为空，打开小程序失败！");
            return;
        }
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        // The path is set only when it is non-empty; otherwise the request keeps its default.
        if (!StringUtils.isEmpty((CharSequence) path)) req.path = path;

        /*
         * 可选打开 开发版，体验版和正式版
         */
        req.miniprogramType = 0;
        // The type is always 0 here; launchMiniProgramWithType is the variant where the caller
        // chooses.
        api.sendReq(req);
    }

    /**
     * 跳转微信小程序
     *
     * @param context         上下文
     * @param userName        微信id
     * @param path            路径参数
     * @param miniprogramType miniprogramType 可选打开 开发版，体验版和正式版
     */
    public static void launchMiniProgramWithType(Context context, String userName, String path, int miniprogramType) {
        if (StringUtils.isEmpty((CharSequence) userName)) {
            ToastUtils.show("小程序id为空，打开小程序失败！");
            return;
        }
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        if (!StringUtils.isEmpty((CharSequence) path)) req.path = path;
        // The caller's value is passed through without a range check.
        req.miniprogramType = miniprogramType;
        api.sendReq(req);
    }

    /**
     * 检测是否安装了微信
     */
    public static boolean isWeChatInstalled() {
        // Checks the WeChat package name through AppInfoUtils, without creating or using the api.
        return AppInfoUtils.isAppInstalled("com.tencent.mm");
    }

}
