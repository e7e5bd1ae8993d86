/*
 * Reaches the in-hospital consult chat through the hybrid page's JS bridge and checks that the
 * chat shows its history from the server. The test signs in, starts the modules, opens a bridge
 * page with BridgeRouter and takes the JsBridge registered on that page's WebView. It posts a
 * pushNative action whose parameters name the chat screen and carry the consult as nested JSON.
 * The intent this starts is built into InHospitalConsultConversationActivity, and the test waits
 * until two history messages appear on its screen.
 */
package com.landatro.mobilemrb.qcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.galritia.hybrid.AppResources;
import com.galritia.hybrid.WebviewBridgeActivity;
import com.galritia.hybrid.bridge2.BridgeRouter;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.qcloud.ui.InHospitalConsultConversationActivity;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-hospital consult chat (service 10219) of the demo user's remote visit RV0001, opened as
 * its H5 page opens it (the bridge's pushNative to InHospitalConversationActivity), against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class InHospitalConsultChatTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    @Test
    public void theChatShowsItsServerHistory() throws Exception {
        DemoUser.signIn();
        // The modules the app starts once the privacy policy is accepted, the JS bridge among them.
        ((MainApplication) RuntimeEnvironment.getApplication()).releaseResources();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeRouter.getInstance().openCommonPage(home, "{\"commonUrl\":\"http://127.0.0.1:8080/h5/hospital.html\"}");
        WebviewBridgeActivity page = Robolectric.buildActivity(WebviewBridgeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // This is the object registered under ReactNativeWebView, so messages posted to it take
        // the same path as the page's own script calls.
        WebviewBridgeActivity.JsBridge bridge = (WebviewBridgeActivity.JsBridge) shadowOf(
                (WebView) page.findViewById(AppResources.IdResources.webView)).getJavascriptInterface("ReactNativeWebView");

        // The consult carries its status and the ticket; the ticket is read from preferences, with
        // an empty string if none is stored.
        String consult = "{\"consultBillId\":\"RV0001\",\"appCode\":\"02110005_1\",\"hospitalNo\":\"H0001\","
                + "\"serviceCode\":\"10219\",\"status\":\"20\",\"userId\":\"U0001\",\"ticket\":\""
                + PreferenceStore.getInstance().getString("ticket", "") + "\"}";
        // parameters is a JSON string rather than an object, and data inside it is a string again,
        // so each level is quoted separately.
        bridge.postMessage("{\"action\":\"pushNative\",\"parameters\":" + quoted("{\"url\":\"InHospitalConversationActivity\","
                + "\"data\":" + quoted(consult) + "}") + "}");
        // Idling the main looper lets any handling the bridge posted run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InHospitalConsultConversationActivity.class.getName(), opened.getComponent().getClassName());
        InHospitalConsultConversationActivity chat =
                Robolectric.buildActivity(InHospitalConsultConversationActivity.class, opened).setup().get();

        View screen = chat.getWindow().getDecorView();
        assertTrue(DemoUser.await(() -> DemoUser.shows(screen, "李四今天术后恢复得怎么样？")
                && DemoUser.shows(screen, "恢复顺利，明天可以下床活动。"), 10_000));
    }

    /** The text as a JSON string. */
    private static String quoted(String text) {
        // fastjson adds the quotes and escapes the text, so nested JSON survives being embedded as
        // a string value.
        return JSON.toJSONString(text);
    }
}
