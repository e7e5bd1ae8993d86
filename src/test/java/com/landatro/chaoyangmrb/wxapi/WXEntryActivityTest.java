/*
 * Drives the WeChat callback entry activities with hand-built SDK responses under Robolectric. One
 * test hands a successful PayResp, whose extData JSON carries payTy, a request order id and a pay
 * channel id, to two entry activities in turn and reads the toast each posts. The other clears
 * WXPayHelper.api, passes a share response to a third entry activity and checks that it finishes.
 */
package com.landatro.chaoyangmrb.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.landatro.mobilemrb.wechat.WXPayHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answers as they reach the entry screens: a consult payment the app started (payTy "counst"), and a share. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aPaidConsultIsReported() {
        // The same response goes to both packages' entry activities, and the class name is the
        // assertion message, so a failure names the activity.
        for (Class<? extends Activity> entry : Arrays.asList(WXEntryActivity.class,
                com.landatro.shijimrb.wxapi.WXEntryActivity.class)) {
            // Toasts persist across iterations, so this reset keeps the second activity from
            // passing on the first one's toast.
            ShadowToast.reset();
            PayResp resp = new PayResp();
            resp.errCode = 0;
            resp.extData = "{\"payTy\":\"counst\",\"requestOrderId\":\"R0001\",\"payOrderChannelId\":\"P0001\"}";
            ((IWXAPIEventHandler) Robolectric.buildActivity(entry).setup().get()).onResp(resp);
            // Runs main-thread work that was posted rather than done at once, so such a toast is
            // shown before it is read.
            ShadowLooper.idleMainLooper();
            assertEquals(entry.getName(), "付款成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aShareAnswerInAProcessStartedForItClosesTheAppsEntryScreen() {
        WXPayHelper.api = null; // a new process: no payment or share has run in it
        Activity entry = Robolectric.buildActivity(com.landatro.mobilemrb.wechat.WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = "weixin";
        ((IWXAPIEventHandler) entry).onResp(resp);
        assertTrue(entry.isFinishing());
    }
}
