/*
 * Receives WeChat Pay results and routes each by the payTy value in the response's extData JSON.
 * onCreate and onNewIntent pass the current intent to the SDK, which calls onResp; there "counst"
 * goes to handlePayResult, while "nursePay", "subfsPay" and any other value post a ResultBean code
 * chosen by success or failure on RxBus, or only toast on cancel. handlePayResult reports the
 * outcome through BusinessManager and forwards it to MocireApp when activityClass matches the
 * simple name of ReactNativeActivity. Each pay response finishes the activity.
 */
package com.belrirel.fsyy.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.rn.MocireApp;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.lang.reflect.Field;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when an existing instance is
        // relaunched, and the SDK then reads that intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils2.debug("tag_wxpay==", "执行。。。。。。");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils2.debug("tag_wxpay==", "执行。。。。。。");
        // Only pay responses are handled, and only they finish the activity; other types leave it
        // open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Class clz = baseResp.getClass();
            Field declaredField = null;
            // getDeclaredField looks only at the runtime class's own fields, so an extData
            // declared in a superclass throws NoSuchFieldException, which is logged before the
            // finally block finishes.
            try {
                //通过反射读取 extData，按 payTy 区分业务
                declaredField = clz.getDeclaredField("extData");
                if (declaredField != null) {
                    declaredField.setAccessible(true);
                    String str = (String) declaredField.get(baseResp);
                    JSONObject jsonObject = null;
                    try {
                        // Unparseable extData is caught and leaves jsonObject null, which sends
                        // the response to the last else branch below.
                        jsonObject = JSON.parseObject(str);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    String payTy = jsonObject != null ? jsonObject.getString("payTy") : null;
                    if (payTy != null && !"".equals(payTy) && "counst".equals(payTy)) {
                        // The SDK result code is added to the extData object as errCode because
                        // handlePayResult reads it from there.
                        jsonObject.put("errCode", baseResp.errCode);
                        String datas = JSON.toJSONString(jsonObject);
                        LogUtils2.debug("wxpay_fs", "wxpayentryactivity");
                        handlePayResult(this, datas);
                    } else if (payTy != null && !"".equals(payTy) && "nursePay".equals(payTy)) {
                        // For nursePay, errCode 0 posts ResultBean 14, -2 only shows a toast and
                        // posts nothing, and any other code posts 8 with a failure toast.
                        if (baseResp.errCode == 0) { //说明支付成功
                            RxBus.getInstance().post(new ResultBean(14, str));
                        } else if (baseResp.errCode == -2) { //说明取消支付
                            Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
                        } else { //其它
                            RxBus.getInstance().post(new ResultBean(8, str));
                            Toast.makeText(this, "付款失败", Toast.LENGTH_SHORT).show();
                        }
                    } else if (payTy != null && !"".equals(payTy) && "subfsPay".equals(payTy)) {
                        // subfsPay uses the same three-way split, with 18001 for success and 19001
                        // for failure.
                        if (baseResp.errCode == 0) { //说明支付成功
                            RxBus.getInstance().post(new ResultBean(18001, str));
                        } else if (baseResp.errCode == -2) { //说明取消支付
                            Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
                        } else { //其它
                            RxBus.getInstance().post(new ResultBean(19001, str));
                            Toast.makeText(this, "付款失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // This branch also takes responses whose payTy is missing or empty or
                        // whose extData did not parse, posting 10 on success and 11 on failure.
                        if (baseResp.errCode == 0) { //说明支付成功
                            RxBus.getInstance().post(new ResultBean(10, str));
                        } else if (baseResp.errCode == -2) { //说明取消支付
                            Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
                        } else { //其它
                            RxBus.getInstance().post(new ResultBean(11, str));
                            Toast.makeText(this, "付款失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {

            } finally {
                // Runs after every pay response, including the reflection failures caught above.
                finish();
            }
        }
    }

    /**
     * 处理返回值
     * @param mActivity
     * @param extDatas
     */
    public static void handlePayResult(Context mActivity, String extDatas) {
        try {
            // extDatas is expected to be the extData JSON with errCode added by onResp.
            JSONObject object = JSON.parseObject(extDatas);
            String activityClass = object.getString("activityClass");
            String fromType = object.getString("fromType");
            String consultBillId = object.getString("consultBillId");
            String requestOrderId = object.getString("requestOrderId");
            String payOrderChannelId = object.getString("payOrderChannelId");
            // getIntValue returns 0 for a missing errCode, which counts as success here; errCode
            // -2, for example, gives result "2" and a report with status 2.
            int errorCode = object.getIntValue("errCode");
            String result = "";
            //0成功，其它失败
            if (errorCode == 0) {
                result = "1";
                BusinessManager.getInstance().reportPayResult(mActivity,requestOrderId,payOrderChannelId,1,extDatas,activityClass,"consult",fromType);
                ToastUtils.show("付款成功");
            } else {
                result = "2";
                BusinessManager.getInstance().reportPayResult(mActivity,requestOrderId,payOrderChannelId,2,extDatas,activityClass,"consult",fromType);
                ToastUtils.show("付款失败");
            }
            //由 ReactNativeActivity 发起的支付，把结果回传给它
            Class<?> aClass = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
            if (aClass.getSimpleName().equals(activityClass)) {
                MocireApp.couselingPayReSultDeal(result,requestOrderId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
