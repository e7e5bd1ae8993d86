/*
 * Receives the WeChat SDK's callbacks and routes each result. onCreate and onNewIntent pass the
 * launching intent to an IWXAPI built with PayManager's app id, and the SDK calls back onReq or
 * onResp. A pay response is sorted by the payTy key in its extData JSON and reported to
 * WXPayEntryActivity, RxBus or EventBus, with toasts on cancel or failure. A mini-program response
 * goes to PayManager's response handler. The activity finishes after each response.
 */
package com.landatro.chaoyangmrb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.payment.wechat.helper.PayManager;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.event.ActionEvent;
import com.landatro.beizhongmrb.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("debug","WXEntryActivity --- onCreate");
        wxApi = WXAPIFactory.createWXAPI(this, PayManager.getInstance(this).getAppId());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("debug","WXEntryActivity --- onNewIntent");
        // setIntent replaces the stored intent, so getIntent below returns the new callback and
        // not the one that first created the activity.
        setIntent(intent);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("debug","WXEntryActivity --- onReq");
    }

    @Override
    public void onResp(BaseResp resp) {

        Log.e("tag_wxpay=011=", "执行。。。。。。");

        // errCode 0 is success and -2 is user cancel in the SDK's BaseResp codes. Each branch
        // below treats any other value as failure.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){

            Class cls = resp.getClass();
            Field f;
            try {
                // getDeclaredField looks only at fields declared on the runtime class of resp. If
                // extData is not there, NoSuchFieldException skips all reporting, and finally
                // still finishes.
                f = cls.getDeclaredField("extData");
                if(f != null){
                    f.setAccessible(true);
                    String data = (String)f.get(resp);
                    JSONObject object= JSON.parseObject(data);
                    String payTy = object.getString("payTy");
                    // payTy is matched exactly. A missing, empty or unknown value falls through to
                    // the last else branch.
                    if (payTy != null && !"".equals(payTy) && "counst".equals(payTy)) {
                        object.put("errCode", resp.errCode);
                        data = JSON.toJSONString(object);
                        Log.e("wxpay_fs", "wxpayentryactivity");
                        WXPayEntryActivity.handlePayResult(this, data);
                    } else if (payTy != null && !"".equals(payTy) && "nursePay".equals(payTy)) {
                        if (resp.errCode == 0) {
                            // Subscribers tell outcomes apart by the ResultBean code. This branch
                            // posts 14 on success and 8 on failure, with the raw extData string as
                            // payload. A cancel posts nothing.
                            RxBus.getInstance().post(new ResultBean(14, data));
                        } else if (resp.errCode == -2) {
                            Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
                        } else {
                            RxBus.getInstance().post(new ResultBean(8, data));
                            Toast.makeText(this, "付款失败", Toast.LENGTH_SHORT).show();
                        }
                    } else if (payTy != null && !"".equals(payTy) && "subfsPay".equals(payTy)) {
                        if (resp.errCode == 0) {
                            RxBus.getInstance().post(new ResultBean(18001, data));
                        } else if (resp.errCode == -2) {
                            Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
                        } else {
                            RxBus.getInstance().post(new ResultBean(19001, data));
                            Toast.makeText(this, "付款失败", Toast.LENGTH_SHORT).show();
                        }
                    } else if(payTy != null && !"".equals(payTy) && "wxPayTest".equals(payTy)) {
                        // Unlike the RxBus branches, the result code and error text go into the
                        // JSON first. Success and failure then post the same event, so the
                        // receiver must read resultCode.
                        object.put("resultCode", resp.errCode);
                        object.put("resultInfo", resp.errStr);
                        if (resp.errCode == 0) {
                            EventBus.getDefault().post(new ActionEvent("wxPayResultTest", JSON.toJSONString(object)));
                        } else if (resp.errCode == -2) {
                            Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
                        } else {
                            EventBus.getDefault().post(new ActionEvent("wxPayResultTest", JSON.toJSONString(object)));
                            Toast.makeText(this, "付款失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (resp.errCode == 0) {
                            RxBus.getInstance().post(new ResultBean(10, data));
                        } else if (resp.errCode == -2) {
                            Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
                        } else {
                            RxBus.getInstance().post(new ResultBean(11, data));
                            Toast.makeText(this, "付款失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
            } finally{
                // Runs on every exit from the try, including a runtime exception from parsing, so
                // a pay response closes this activity.
                finish();
            }
        }

        Log.d("debug","WXEntryActivity --- onResp");
        if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            // The cast holds because the type check guarantees a launch-mini-program response.
            // extMsg carries the data returned by the mini program.
            WXLaunchMiniProgram.Resp launchMiniProgramResp_ = (WXLaunchMiniProgram.Resp) resp;
            String extraData =launchMiniProgramResp_.extMsg; //从小程序获取数据
            Log.d("debug","onResp   ---   "+extraData);

            Log.d("debug","onResp   ---   " +
                    "errStr："+resp.errStr+
                    " --- errCode： "+resp.errCode+
                    " --- transaction： "+resp.transaction+
                    " --- openId："+resp.openId+
                    " --- extMsg："+launchMiniProgramResp_.extMsg);

            PayManager.getInstance(this).getResponseHandler().handleResponse(this,resp);
            finish();

        }else{

            // With no cases listed, every other response type just closes the activity.
            switch (resp.getType()){

                default:
                    finish();
                    break;
            }
        }

    }
}
