package com.landatro.mobilemrb.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Reads the static api last assigned in WXPayHelper. In a process started for this answer
        // none of its methods has run, so the api is created here.
        if (WXPayHelper.api == null) {
            WXPayHelper.createApi(this);
        }
        WXPayHelper.api.handleIntent(intent, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Store the new intent so later getIntent calls see it and not the one that created the
        // activity.
        setIntent(intent);
        WXPayHelper.api.handleIntent(intent, this);
    }

    /**
     * 微信发送请求到第三方应用时，会回调到该方法
     */
    @Override
    public void onReq(BaseReq req) {
        switch (req.transaction == null ? "" : req.transaction) {
            /**
             * 微信
             */
            case "weixin":

                break;
            /**
             * 微信-朋友圈
             */
            case "circle":

                break;
            default:
                break;
        }
    }

    /**
     * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法 * app发送消息给微信，处理返回消息的回调
     */
    @Override
    public void onResp(BaseResp resp) {
        // A null transaction is treated as an empty string in this string switch.
        switch (resp.transaction == null ? "" : resp.transaction) {
            /**
             * 微信
             */
            case "weixin":
                resp.checkArgs();
                finish();
                break;
            /**
             * 微信-朋友圈
             */
            case "circle":
                finish();
                break;

            // Responses with any other transaction leave the activity open.
            default:
                break;
        }
    }
}
