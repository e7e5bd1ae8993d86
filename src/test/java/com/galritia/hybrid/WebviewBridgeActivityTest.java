package com.galritia.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.galritia.hybrid.bridge2.BridgeRouter;
import com.landatro.mobilemrb.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * A service tile's H5 page, opened from a screen, opens through BridgeRouter.openCommonPage: the bridge page loads the
 * given URL, offers the page its JS bridge and shows the title the page reports; the commands the page itself doesn't
 * handle go to the app's JS bridge once the app has set up its SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewBridgeActivityTest {

    @Test
    public void commonPageLoadsItsUrlAndShowsThePageTitle() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:8080/h5/report.html";
        BridgeRouter.getInstance().openCommonPage(home, "{\"commonUrl\":\"" + url + "\"}");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewBridgeActivity.class.getName(), started.getComponent().getClassName());

        WebviewBridgeActivity activity = Robolectric.buildActivity(WebviewBridgeActivity.class, started).setup().get();
        WebView webView = activity.findViewById(AppResources.IdResources.webView);
        ShadowWebView page = shadowOf(webView);
        assertEquals(url, page.getLastLoadedUrl());
        assertNotNull(page.getJavascriptInterface("ReactNativeWebView"));

        page.getWebChromeClient().onReceivedTitle(webView, "Health report");
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(AppResources.IdResources.title_hybrid_top);
        assertEquals("Health report", title.getText().toString());
    }

    @Test
    public void pageCommandsReachTheAppsJsBridge() {
        // The modules the app starts once the privacy policy is accepted (PrivacyPolicyHelper.initSdks).
        ((MainApplication) RuntimeEnvironment.getApplication()).releaseResources();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeRouter.getInstance().openCommonPage(home, "{\"commonUrl\":\"http://127.0.0.1:8080/h5/card.html\"}");
        WebviewBridgeActivity activity = Robolectric.buildActivity(WebviewBridgeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        WebView webView = activity.findViewById(AppResources.IdResources.webView);
        WebviewBridgeActivity.JsBridge bridge =
                (WebviewBridgeActivity.JsBridge) shadowOf(webView).getJavascriptInterface("ReactNativeWebView");

        bridge.postMessage("{\"action\":\"copyPaste\",\"parameters\":\"{\\\"data\\\":\\\"C0001\\\"}\","
                + "\"callbackId\":\"cb1\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("C0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
