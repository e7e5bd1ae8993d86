/*
 * Payment and launch helpers for a hybrid web page. payOrder parses the order JSON, runs the
 * Alipay SDK payment off the main thread, and reports success or failure back to the WebView
 * through BridgeRouter on the UI thread. openMiniProgram maps a numeric type to a mini-program
 * page. It then opens that page with an alipays deep link, once isAlipayInstalled finds a handler,
 * or hands it to WXPayHelper.
 */
package com.landatro.mocire.hybird.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.landatro.mobilemrb.wechat.WXPayHelper;
import com.galritia.hybrid.bridge2.BridgeRouter;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.UrlUtil;
import com.zhuxing.baseframe.utils.LogUtils2;

import java.util.Map;

/**
 * 支付工具类
 */
public class AlipayHelper {

    //原生支付方式
    public static void payOrder(final Context context, String payInfo, final String callbackId, final WebView webView) {
        // payInfo must be JSON object text; its orderInfo field is the string passed to payV2.
        JSONObject orderjson = JSON.parseObject(payInfo);
        String requestOrderId = orderjson.getString("requestOrderId");
        String consultBillId = orderjson.getString("consultBillId");
        String payOrderChannelId = orderjson.getString("payOrderChannelId");
        final String orderInfo = orderjson.getString("orderInfo");
        LogUtils2.debug("", "" + orderInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // context is cast to Activity here and below, so callers must pass an Activity.
                PayTask alipay = new PayTask((Activity) context);
                // payV2 blocks until the payment flow ends, which is why this runs on its own
                // thread; the true flag asks the SDK to show its loading view.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                final String memo = result.get("memo");
                final String result2 = result.get("result");
                final String resultStatus = result.get("resultStatus");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" is reported as success; any other status,
                        // including null, gets the failure message.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            BridgeRouter.getInstance().notifyWebView(callbackId, "付款成功", webView);
                        } else {
                            BridgeRouter.getInstance().notifyWebView(callbackId, "付款失败", webView);
                        }
                    }
                });
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static void openMiniProgram(Context context, String type, String appType, String widgetParams) {
        String minjrogramPage = getMiniProgramPage(type);
        // appType must be non-null; any value other than aliPay or wechat does nothing.
        if (appType.equals("aliPay")) {
            // widgetParams is URL-encoded because it sits inside the page value of the outer
            // query; the WeChat branch passes it unencoded.
            openAlipay(context, "alipays://platformapi/startapp?appId=ALIPAY_MINI_APP_ID&page=" + minjrogramPage + "?jumpMiniProgram=" + UrlUtil.encode(widgetParams));
        } else if (appType.equals("wechat")) {
            WXPayHelper.launchMiniProgramWithType(context, "WECHAT_MINI_PROGRAM_ID", minjrogramPage + "?jumpMiniProgram=" + widgetParams, 0);
        }
    }

    public static void openAlipay(Context context, String paramString) {
        if (isAlipayInstalled(context)) {
            Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(paramString));
            // NEW_TASK lets a context that is not an Activity start the Alipay screen.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
        } else {
            ToastUtils.show("未检测到支付宝");
        }
    }

    /**
     * type must be non-null; for example "3" gives pages/payScene/index, and any value outside "1"
     * to "4" yields an empty page path.
     */
    private static String getMiniProgramPage(String type) {
        String s = "";
        if (type.equals("1")) {
            s = "pages/codeScene/index";
        } else if (type.equals("2")) {
            s = "pages/cardScene/index";
        } else if (type.equals("3")) {
            s = "pages/payScene/index";
        } else if (type.equals("4")) {
            s = "pages/refundScene/index";
        }
        return s;
    }

    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A null component means no installed app handles the alipays scheme.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
}
