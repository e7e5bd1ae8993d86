/*
 * Starts a payment through the pay plugin, then dispatches its result according to the caller's
 * payType string. isSelect chooses the channel code; any value other than 1 or 2 leaves the
 * channel unset on the request. Result code "0000" is success, and anything else is failure.
 * Results are posted as EventBus MessageEvents, passed by reflection to methods on a class loaded
 * by name, or shown as toasts. Which one happens depends on payType.
 */
package com.landatro.mobilemrb.unionpay;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pay.plugin.unify.UnionPayListener;
import com.pay.plugin.unify.UnionPayPlugin;
import com.pay.plugin.unify.UnionPayRequest;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;

public class UnionPayUtils {

    /**
     * Channel codes written into UnionPayRequest.channel; isSelect 1 selects this one and 2
     * selects CHANNEL_ALIPAY.
     */
    public static String CHANNEL_WEIXIN = "01";
    public static String CHANNEL_ALIPAY = "02";

    // "02"支付宝  "01"微信
    public static void unionPlay( Context context, int isSelect, String appRequestData, final String payType) {
        Log.e("TAG",   "appRequestData === " + appRequestData);
        //调起银联支付
        UnionPayPlugin payPlugin = UnionPayPlugin.getInstance(context);
        UnionPayRequest param = new UnionPayRequest();
        // An isSelect of 0, 3 or any other value leaves channel at the request's default.
        if (isSelect == 1){
            param.channel = CHANNEL_WEIXIN;
        }else if (isSelect == 2){
            param.channel = CHANNEL_ALIPAY;
        }
        // The caller's request data string is passed through unchanged.
        param.data = appRequestData;
        payPlugin.pay(param);

        // 监听支付结果
        payPlugin.setListener(new UnionPayListener() {
            @Override
            public void onResult(String resulteCode, String resultMsg) {
                // Only the exact string "0000" counts as success; a null code goes to the failure
                // branch.
                if("0000".equals(resulteCode)){
                    // 支付成功
                    LogUtils2.debug("tag_appRequestData===",payType);
                    if(payType.equals("single")){
                        Log.e("TAG", "支付成功123====订单微信支付payPlugin.setListener");
                        // Subscribers distinguish results by the tag string; the whole resultMsg
                        // is the event payload.
                        EventBus.getDefault().post(new MessageEvent("UNIONPAYSINGLE",resultMsg));
                    }else if (payType.equals("sjtPayHospital")){
                        try {
                            // The class is loaded by name at runtime and needs a public
                            // no-argument constructor. Any failure to find, build or invoke it is
                            // caught and printed, so the callback never throws from here.
                            Class<?> c = Class.forName("com.landatro.mobilemrb.rn.MocireAppUtils");
                            Object aa = c.newInstance();
                            Method setO = c.getMethod("sjtWxPay", String.class);
                            setO.invoke(aa, resultMsg);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }else if ("unionpayTest".equals(payType)) {
                        try {
                            Class<?> c = Class.forName("com.landatro.mobilemrb.rn.MocireAppUtils");
                            Object aa = c.newInstance();
                            // "unionpayTest" receives both the code and the message. The failure
                            // branch makes the same call, so this method sees every result.
                            Method setO = c.getMethod("unionpayTest", String.class, String.class);
                            setO.invoke(aa, resulteCode, resultMsg);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }else if (payType.equals("singleUMS")){
                        // For "singleUMS" success is only toasted; no event is posted.
                        ToastUtils.show("支付成功");
                    }else{
                        // Any other payType, including unknown ones, falls back to the generic
                        // "UNIONPAY" event.
                        EventBus.getDefault().post(new MessageEvent("UNIONPAY",resultMsg));
                    }
                    Log.e("TAG", "支付成功：：：：：："+resultMsg);
                }else{
                    // The default text is kept if resultMsg is not valid JSON. The parsed text is
                    // used only by the "singleUMS" branch below.
                    String msg = "支付失败";
                    try {
                        msg = JSON.parseObject(resultMsg).getString("resultMsg");
                    } catch (Exception e) {
                    }

                    if(payType.equals("single")){
                        // Failure tags differ from the success tags, so subscribers can tell the
                        // outcome from the tag alone.
                        EventBus.getDefault().post(new MessageEvent("UNIONPAY_SINGLEFAILE",resultMsg));
                    }else if (payType.equals("sjtPayHospital")){
                        // For "sjtPayHospital" a failure only shows a toast; the reflective call
                        // happens only on success.
                        ToastUtils.show("支付失败，请重试");
                    }else if ("unionpayTest".equals(payType)) {
                        try {
                            Class<?> c = Class.forName("com.landatro.mobilemrb.rn.MocireAppUtils");
                            Object aa = c.newInstance();
                            Method setO = c.getMethod("unionpayTest", String.class, String.class);
                            setO.invoke(aa, resulteCode, resultMsg);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }else if (payType.equals("singleUMS")){
                        ToastUtils.show(msg);
                    }else{
                        // Unknown payTypes get the generic failure event with the raw resultMsg.
                        EventBus.getDefault().post(new MessageEvent("UNIONPAY_FAILE",resultMsg));
                    }

                    Log.e("TAG", "支付失败：：：：：："+resultMsg);
                }
            }
        });
    }



}
