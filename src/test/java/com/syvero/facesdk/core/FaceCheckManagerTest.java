package com.syvero.facesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.livedetect.LiveDetectActivity;
import com.syvero.facesdk.activity.HaiXinActivity;
import com.syvero.facesdk.activity.ToonFaceCheckActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The medical e-card face check, from the H5 face URL to the answer given back. */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckManagerTest {

    @Test
    public void failedLivenessIsReportedAsFailureWithNoFace() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView webView = new WebView(host);
        final List<String> outcomes = new ArrayList<>();
        FaceCheckManager manager = new FaceCheckManager.Builder().setActivity(host).setWebView(webView)
                .setListener(new Callback2() {
                    @Override
                    public void onSuccess() {
                        outcomes.add("success");
                    }

                    @Override
                    public void onFailure(int code) {
                        outcomes.add("failure " + code);
                    }
                }).build();

        manager.handleUrl("sysw1n://livedetect/face?callback=faceDone");
        Intent toStart = shadowOf(host).getNextStartedActivity();
        assertEquals(ToonFaceCheckActivity.class.getName(), toStart.getComponent().getClassName());
        ToonFaceCheckActivity start = Robolectric.buildActivity(ToonFaceCheckActivity.class, toStart).setup().get();
        start.findViewById(com.syvero.facesdk.R.id.bt_startdect).performClick();

        Intent toHaiXin = shadowOf(start).getNextStartedActivity();
        ActivityController<HaiXinActivity> haiXin = Robolectric.buildActivity(HaiXinActivity.class, toHaiXin).setup();
        ShadowActivity.IntentForResult toLive = shadowOf(haiXin.get()).getNextStartedActivityForResult();
        assertEquals(LiveDetectActivity.class.getName(), toLive.intent.getComponent().getClassName());
        LiveDetectActivity live = Robolectric.buildActivity(LiveDetectActivity.class, toLive.intent).setup().get();
        shadowOf(haiXin.get()).receiveResult(toLive.intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());

        assertEquals(List.of("failure -1"), outcomes);
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:faceDone(") && js.contains("\"code\":-1") && !js.contains("\"data\":\""));
        assertTrue(haiXin.get().isFinishing());
    }
}
