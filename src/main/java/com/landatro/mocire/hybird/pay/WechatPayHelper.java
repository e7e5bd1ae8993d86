/*
 * Starts a WeChat payment from order JSON. pay first checks that the WeChat package is installed.
 * createApi then registers the app id read from BridgeRouter, and sendPayRequest builds a PayReq
 * from the orderInfo fields and sends it. The static api field is shared and replaced on each
 * call, so it holds the last instance created.
 */
package com.landatro.mocire.hybird.pay;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galritia.hybrid.bridge2.BridgeRouter;
import com.zhuxing.baseframe.utils.ToastUtils;

public class WechatPayHelper {

    public static IWXAPI api;

    private static IWXAPI createApi(Context context) {
        String appId = BridgeRouter.getInstance().params.getWechatAppId();
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        return api;
    }

    private static void sendPayRequest(Context context, String payInfo) {
        String appId = BridgeRouter.getInstance().params.getWechatAppId();
        JSONObject orderObj = JSON.parseObject(payInfo);
        // The whole order object, with payTy set to hybirdPay, travels as extData so it comes back
        // with the payment response.
        orderObj.put("payTy", "hybirdPay");
        // orderInfo must be a nested JSON object with the lower-case keys partnerid, prepayid,
        // package, noncestr, timestamp and sign.
        JSONObject orderInfoObj = orderObj.getJSONObject("orderInfo");
        String partnerId = orderInfoObj.getString("partnerid");
        String prepayId = orderInfoObj.getString("prepayid");
        String packageValue = orderInfoObj.getString("package");
        String nonceStr = orderInfoObj.getString("noncestr");
        String timeStamp = orderInfoObj.getString("timestamp");
        String sign = orderInfoObj.getString("sign");

        api = WXAPIFactory.createWXAPI(context, appId, true);
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        request.extData = orderObj.toJSONString();
        api.sendReq(request);
    }

    public static void pay(Context context, String payInfo) {
        // Without WeChat installed, only a toast is shown and no request is sent.
        boolean wxAppInstalled = PackageChecker.isPackageInstalled(context, "com.tencent.mm");
        if (wxAppInstalled) {
            createApi(context);
            sendPayRequest(context, payInfo);
        } else {
            ToastUtils.showLong("未检测到微信");
        }
    }

}
