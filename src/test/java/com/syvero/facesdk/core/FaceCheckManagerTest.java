package com.syvero.facesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.webkit.WebView;

import com.easygroup.ngaripatient.beijinggc.R;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.rn.MocireApp;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mociremrb.medicalinsurancecard.MedicalHtmlActivity;
import com.livedetect.LiveDetectActivity;
import com.syswin.teea.service.TeeaNativeServices;
import com.syvero.facesdk.activity.HaiXinActivity;
import com.syvero.facesdk.activity.ToonFaceCheckActivity;
import com.syvero.facesdk.server.FaceCertServer;
import com.syvero.facesdk.util.DetectDataStore;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The medical e-card face check, from the H5 face URL to the answer given back. */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckManagerTest {

    /**
     * Card JSON as the module receives it from JavaScript. requestUrl is the page the WebView must
     * load, and userId u1 is the user whose TEE key and stored certificate the QR test prepares.
     */
    private static final String CARD = "{\"idType\":\"01\",\"idNo\":\"110101199001011234\",\"userName\":\"张三\","
            + "\"userId\":\"u1\",\"phoneNumber\":\"13800000000\",\"hospitalCode\":\"4001\",\"loginId\":\"l1\","
            + "\"sign\":\"s\",\"timestamp\":\"1700000000000\",\"requestUrl\":\"http://127.0.0.1:8080/ecard/index.html\"}";

    /**
     * Kept in a field so tests can read the activities it starts and its package manager after
     * openRnScreen returns.
     */
    private ReactNativeActivity host;

    /** Puts the RN container on screen and returns the app's MocireApp module its JavaScript calls. */
    private MocireApp openRnScreen() {
        host = Robolectric.buildActivity(ReactNativeActivity.class).setup().get();
        // The module is fetched by class from the application's React context rather than created
        // here.
        return ((MainApplication) host.getApplication()).a().getReactApplicationContext().getNativeModule(MocireApp.class);
    }

    @Test
    public void medicalCardPageOpensWithItsFaceBridge() {
        // Given this card, the module starts MedicalHtmlActivity from the host activity.
        openRnScreen().faceLiveDetect(CARD);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MedicalHtmlActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is reused, so the page gets the card extras the module put in it.
        MedicalHtmlActivity page = Robolectric.buildActivity(MedicalHtmlActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:8080/ecard/index.html", shadowOf(webView).getLastLoadedUrl());
        // Calls the WebView client directly, as if the page had navigated to the bridge URL;
        // callback names the JavaScript function that receives the answer.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "sysw1n://livedetect/getdeviceid?callback=gotId");
        String js = shadowOf(webView).getLastLoadedUrl();
        // The answer replaces the last loaded URL as a javascript: call to gotId, carrying code 0
        // and a deviceId.
        assertTrue(js, js.startsWith("javascript:gotId(") && js.contains("\"code\":0") && js.contains("deviceId"));
    }

    @Test
    public void qrCodeOfARegisteredFaceComesFromTheCertificateServer() throws Exception {
        // Port 0 lets the server pick a free port; getPort returns the one it got.
        FaceCertServer server = FaceCertServer.start(0);
        // Points the face SDK at the local server; the finally block clears the property so later
        // tests do not see it.
        System.setProperty("facesdk.server", "http://127.0.0.1:" + server.getPort());
        try {
            MocireApp module = openRnScreen();
            // installed apps are signed: the SDK sends the signing certificate's digest
            shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).signatures =
                    new Signature[]{new Signature("3082")};
            // The face registered earlier: the server's certificate for this device's TEE key of the user.
            TeeaNativeServices.setTsbSdkDir(host.getFilesDir() + "/tsb");
            // Prepares the TEE SDK under the app's files directory for user u1, so a key exists
            // for that user.
            TeeaNativeServices.initTsbSdk("u1", 0, "", "");
            String key = TeeaNativeServices.tsbEccGetPubKey("u1");
            // The fields below in name order, as key=value pairs joined with '&', without
            // privateSign, which carries the ECC signature of exactly this string.
            String signed = "appSign=a&bundleId=b&deviceId=d&osType=1&photoData=face&publicKey=" + key + "&sdkVersion=3.0.0&timestamp=1";
            FormBody form = new FormBody.Builder().add("appSign", "a").add("bundleId", "b").add("deviceId", "d").add("osType", "1")
                    .add("photoData", "face").add("publicKey", key).add("sdkVersion", "3.0.0").add("timestamp", "1")
                    .add("privateSign", TeeaNativeServices.tsbEccSign("u1", signed)).build();
            // Requests the certificate from the server directly over OkHttp, registering the face
            // for this key.
            String answer = new OkHttpClient().newCall(new Request.Builder()
                    .url("http://127.0.0.1:" + server.getPort() + "/medical-certificate-sdk/sdk/cert/get").post(form).build())
                    .execute().body().string();
            // Stores the key and the server's data object for user u1, the userId in CARD.
            DetectDataStore store = new DetectDataStore(host, "u1");
            store.setPkKey(key);
            store.setCertData(new JSONObject(answer).getJSONObject("data").toString());

            final List<WritableMap> answers = new ArrayList<>();
            // Only resolve records anything, so a rejection shows up below as zero answers.
            module.getQRCode(CARD, new Promise() {
                @Override
                public void resolve(Object value) {
                    answers.add((WritableMap) value);
                }

                @Override
                public void reject(String code, String message) {
                }
            });
            // The answer may arrive on another thread and be posted to the main thread. Polling up
            // to 100 times at 50 ms, about 5 seconds, and idling the main looper each time lets it
            // land.
            for (int i = 0; i < 100 && answers.isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, answers.size());
            assertEquals("0", answers.get(0).getString("code"));
            // The QR data must be exactly 32 lowercase hex characters.
            assertTrue(answers.get(0).getString("data"), answers.get(0).getString("data").matches("[0-9a-f]{32}"));
        } finally {
            // Runs even when an assertion fails, so the property and server never leak into other
            // tests.
            System.clearProperty("facesdk.server");
            server.stop();
        }
    }

    @Test
    public void faceUrlWithAnEmptyParameterIsStillAnswered() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(host);
        // No listener is set; only the WebView answer is checked.
        FaceCheckManager manager = new FaceCheckManager.Builder().setActivity(host).setWebView(webView).build();

        // The trailing token= has an empty value, which must not stop the getdeviceid answer.
        manager.handleUrl("sysw1n://livedetect/getdeviceid?callback=gotId&token=");
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:gotId(") && js.contains("\"code\":0"));
    }

    @Test
    public void faceCheckAsksForTheCameraWhenOnlyStorageIsGranted() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only storage is granted, so the camera permission is still missing when the check
        // starts.
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FaceCheckManager manager = new FaceCheckManager.Builder().setActivity(host).setWebView(new WebView(host)).build();

        manager.handleUrl("sysw1n://livedetect/face?callback=faceDone");
        // The start screen is built from the intent the manager fired; its setup is where the
        // permission request is made.
        ToonFaceCheckActivity start = Robolectric.buildActivity(ToonFaceCheckActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        // The request may ask for several permissions; camera must be among them.
        assertTrue(asked != null && List.of(asked.requestedPermissions).contains(android.Manifest.permission.CAMERA));
    }

    @Test
    public void failedLivenessIsReportedAsFailureWithNoFace() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Both permissions are granted, so no permission request interrupts the flow.
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView webView = new WebView(host);
        final List<String> outcomes = new ArrayList<>();
        // The listener records each outcome in order, so the assertion below also proves exactly
        // one callback happened.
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
        // Clicking the start button launches HaiXinActivity.
        start.findViewById(com.syvero.facesdk.R.id.bt_startdect).performClick();

        Intent toHaiXin = shadowOf(start).getNextStartedActivity();
        ActivityController<HaiXinActivity> haiXin = Robolectric.buildActivity(HaiXinActivity.class, toHaiXin).setup();
        // During setup HaiXinActivity starts LiveDetectActivity for a result.
        ShadowActivity.IntentForResult toLive = shadowOf(haiXin.get()).getNextStartedActivityForResult();
        assertEquals(LiveDetectActivity.class.getName(), toLive.intent.getComponent().getClassName());
        // LiveDetectActivity's result code and data, as set during its setup, are handed back to
        // HaiXinActivity as the activity result; this is the path a failed check takes.
        LiveDetectActivity live = Robolectric.buildActivity(LiveDetectActivity.class, toLive.intent).setup().get();
        shadowOf(haiXin.get()).receiveResult(toLive.intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());

        // Exactly one failure with code -1, and no success.
        assertEquals(List.of("failure -1"), outcomes);
        String js = shadowOf(webView).getLastLoadedUrl();
        // The JavaScript answer carries code -1 and no string data field, so no face image is
        // passed to the page.
        assertTrue(js, js.startsWith("javascript:faceDone(") && js.contains("\"code\":-1") && !js.contains("\"data\":\""));
        // HaiXinActivity closes itself after reporting the failure.
        assertTrue(haiXin.get().isFinishing());
    }
}
