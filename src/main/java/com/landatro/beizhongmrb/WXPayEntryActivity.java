/*
 * Receives WeChat Open SDK callbacks and routes payment results. Each intent, at creation and on
 * re-delivery, is handed to the IWXAPI, which calls back onReq or onResp. For a pay response,
 * onResp reads the extData JSON, picks a branch by its payTy value, and either posts the result on
 * RxBus or EventBus or reports it through handlePayResult; cancels and failures also show a toast,
 * and the activity then finishes.
 */
package com.landatro.beizhongmrb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.rn.MocireApp;
import com.landatro.mvplib.model.RxBus;
import com.landatro.mvplib.model.ResultBean;
import com.event.ActionEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI wxApi;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // handleIntent reads the SDK's extras from the intent and calls back onReq or onResp on
        // this handler.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one, then hands it to the SDK
        // as onCreate does.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are only logged.
        LogUtils2.debug("tag_wxpay==","执行。。。。。。");
    }

    @Override
    public void onResp(BaseResp resp) {

        LogUtils2.debug("tag_wxpay==","执行。。。。。。");
        // Only pay responses are handled and finish the activity; other response types leave it
        // open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Class clazz = resp.getClass();
            try {
                // extData is read by reflection from the response's runtime class;
                // getDeclaredField looks only at fields declared on that exact class, and when
                // none is found control goes to the NoSuchFieldException handler.
                Field extData = clazz.getDeclaredField("extData");
                if (extData != null) {
                    extData.setAccessible(true);
                    String extDataJson = (String) extData.get(resp);
                    com.alibaba.fastjson.JSONObject resultJson = null;
                    try {
                        // Malformed JSON is printed and leaves resultJson null; a null payTy then
                        // sends the raw string to the final else branch.
                        resultJson = JSON.parseObject(extDataJson);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    String payTy = resultJson != null ? resultJson.getString("payTy") : null;
                    // For payTy counst the response code is added as errCode and the rebuilt JSON
                    // goes to handlePayResult, which does the reporting and the toast.
                    if(payTy != null && !"".equals(payTy) && "counst".equals(payTy)){
                        resultJson.put("errCode",resp.errCode);
                        extDataJson = JSON.toJSONString(resultJson);
                        Log.e("wxpay_fs","wxpayentryactivity");
                        handlePayResult(this,extDataJson);
                    }else if(payTy != null && !"".equals(payTy) && "nursePay".equals(payTy)){
                        // 0 and -2 are the SDK's success and user-cancel codes; any other code is
                        // treated as failure.
                        if (resp.errCode == 0) {// 支付成功
                            // nursePay posts ResultBean code 14 on success and 8 on failure with
                            // the original extData string; a cancel only shows a toast.
                            RxBus.getInstance().post(new ResultBean(14,extDataJson));
                        }else if(resp.errCode == -2){
                            Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
                        } else{
                            RxBus.getInstance().post(new ResultBean(8,extDataJson));
                            Toast.makeText(this, "付款失败", Toast.LENGTH_SHORT).show();
                        }
                    }else if(payTy != null && !"".equals(payTy) && "subfsPay".equals(payTy)){
                        if (resp.errCode == 0) {// 支付成功
                            // subfsPay uses code 18001 for success and 19001 for failure,
                            // otherwise following the nursePay branch.
                            RxBus.getInstance().post(new ResultBean(18001,extDataJson));
                        }else if(resp.errCode == -2){
                            Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
                        } else{
                            RxBus.getInstance().post(new ResultBean(19001,extDataJson));
                            Toast.makeText(this, "付款失败", Toast.LENGTH_SHORT).show();
                        }
                    }else if(payTy != null && !"".equals(payTy) && "wxPayTest".equals(payTy)){
                        // 微信支付测试返回结果
                        resultJson.put("resultCode", resp.errCode);
                        // Both values travel inside the JSON that is posted as a wxPayResultTest
                        // ActionEvent on EventBus, for success and failure alike.
                        resultJson.put("resultInfo", resp.errStr);
                        if (resp.errCode == 0) {// 支付成功
                            EventBus.getDefault().post(new ActionEvent("wxPayResultTest", JSON.toJSONString(resultJson)));
                        } else if(resp.errCode == -2){
                            Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
                        } else {
                            EventBus.getDefault().post(new ActionEvent("wxPayResultTest", JSON.toJSONString(resultJson)));
                            Toast.makeText(this, "付款失败", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // Any other or missing payTy, including unparseable extData, posts code 10
                        // on success and 11 on failure.
                        if (resp.errCode == 0) {// 支付成功
                            RxBus.getInstance().post(new ResultBean(10,extDataJson));
                        }else if(resp.errCode == -2){
                            Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
                        } else {
                            RxBus.getInstance().post(new ResultBean(11,extDataJson));
                            Toast.makeText(this, "付款失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
            }finally {
                // Because finish runs in finally, the activity closes after every pay response,
                // even when the reflection throws.
                finish();
            }

        }
    }

    /**
     * 处理支付返回结果
     */
    public static void handlePayResult(Context context,String extData) {
        // Reads the keys the payment starter put into extData, together with the errCode added in
        // onResp; code 0 reports status 1 and a success toast, and any other code reports status 2
        // and a failure toast.
        try {
            JSONObject params = JSON.parseObject(extData);
            String activityClass = params.getString("activityClass");
            String fromType= params.getString("fromType");
            String businessId = params.getString("consultBillId");
            String orderIdStr =  params.getString("requestOrderId");
            String payIdStr =  params.getString("payOrderChannelId");
            // getIntValue yields 0 when errCode is absent, so a missing code is reported as
            // success.
            int code =  params.getIntValue("errCode");
            String payStatus =  "1";
            if(code == 0 ){
                payStatus = "1";
                BusinessManager.getInstance().reportPayResult(context,orderIdStr,payIdStr,1,extData,activityClass,"consult",fromType);
                ToastUtils.show("付款成功");
            }else{
                payStatus = "2";
                BusinessManager.getInstance().reportPayResult(context,orderIdStr,payIdStr,2,extData,activityClass,"consult",fromType);
                ToastUtils.show("付款失败");
            }

            // The class is looked up by name and compared by its simple name, so MocireApp gets
            // the status and order id only when activityClass equals ReactNativeActivity.
            Class<?> rnclass = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
            if (rnclass.getSimpleName().equals(activityClass)) {

                MocireApp.couselingPayReSultDeal(payStatus,orderIdStr);
            }
        } catch (Exception e) {
            // Any failure, such as null params from a null extData or a class that is not found,
            // is printed and swallowed, possibly after the report and toast have already run.
            e.printStackTrace();
        }
    }

}
