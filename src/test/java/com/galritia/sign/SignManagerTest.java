/*
 * Drives the CA hand-signature flows under Robolectric on a landscape 1280 × 800 dp screen. The
 * main flow runs from the logged-in home tile through the React Native page's setSignInfomation
 * call, the consent dialog, PermissionActivity and SignatureActivity, to a JPEG emitted back to
 * the page under bz_ca_sign. Other tests check that a SignApi request with a comment opens the
 * handwriting grid and that refusing consent starts nothing. setUp grants camera and storage
 * permissions before each test, and the consent helpers idle the main looper before reading the
 * latest dialog.
 */
package com.galritia.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import cn.org.bjca.anysign.android.R3.api.SignApi;
import cn.org.bjca.anysign.android.R3.api.SignRequest;
import cn.org.bjca.anysign.android.R3.api.SignRule;
import cn.org.bjca.anysign.android.api.core.CommentActivity;
import cn.org.bjca.anysign.android.api.core.HandwriteGridView;
import cn.org.bjca.anysign.android.api.core.SignatureActivity;
import cn.org.bjca.anysign.android.api.core.activity.PermissionActivity;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;
import com.landatro.mobilemrb.rn.MocireApp;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.home.jxzl.LoggedInHomeTest;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The internet hospital's CA hand-signature, from the home tile through SignManager back to the React Native page
 * that asked for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SignManagerTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * After init, cancel is the call that brings up the consent dialog here. The helper returns
     * that dialog once it is checked to be showing.
     */
    private Dialog openConsent() {
        SignManager.getInstance().init(app);
        SignManager.getInstance().cancel();
        return shownConsent();
    }

    private static Dialog shownConsent() {
        ShadowLooper.idleMainLooper();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("consent dialog", consent);
        assertTrue(consent.isShowing());
        return consent;
    }

    @Test
    public void signatureFromTheInternetHospitalTileReachesThePage() throws Exception {
        MainActivity main = LoggedInHomeTest.logInToHome("互联网医院");
        DemoUser.tap(main.getWindow().getDecorView(), "互联网医院");
        ReactNativeActivity page = Robolectric.buildActivity(ReactNativeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Map<String, Object> emitted = new HashMap<>();
        MocireApp.getReactContext().addDeviceEventListener(emitted::put);
        // Device events sent to React Native are captured by name, so the signature can be read
        // from the bz_ca_sign entry.
        MocireApp.getReactContext().getNativeModule(MocireApp.class).operateNative("setSignInfomation", "");
        Dialog consent = shownConsent();
        DemoUser.find(consent.getWindow().getDecorView(), "同意并继续").performClick();

        // PermissionActivity is only created, not resumed, and the SignatureActivity intent is
        // then taken as the page's next started activity.
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(page).getNextStartedActivity()).create();
        Activity sign = Robolectric.buildActivity(SignatureActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
        View board = DemoUser.find(sign.getWindow().getDecorView(), BJCAAnySignCmd526TouchViewForApi.class::isInstance);
        long t = SystemClock.uptimeMillis();
        // One stroke: down at (100, 100), then twenty moves 10 ms apart, each 30 px right and 15
        // px down. It reaches (700, 400) at 200 ms, since 100 + 30 × 20 = 700 and 100 + 15 × 20 =
        // 400, and lifts there at 220 ms. The confirm control then gets only an up event, 300 ms
        // in.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 20; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100 + 30 * i, 100 + 15 * i, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 700, 400, 0));
        DemoUser.find(sign.getWindow().getDecorView(), "确认").dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();

        // The emitted value is Base64. Decoded, it must start with the JPEG start-of-image marker
        // 0xFF 0xD8 and decode to a bitmap.
        byte[] jpeg = Base64.decode((String) emitted.get("bz_ca_sign"), Base64.DEFAULT);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }

    @Test
    public void commentTemplateOpensTheHandwritingGrid() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // SignApi is built on the host activity. The request and init share 30, and the request
        // carries a comment. Here submit comes before init, after which the host's next started
        // activity is CommentActivity.
        SignApi api = new SignApi(host, null, "YOUR_CHANNEL_ID");
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
        rule.setXYZRule(new SignRule.XYZRule(0, 0, 100, 0, 1, "pt"));
        SignRequest request = new SignRequest(30, rule, "请签批", 0, 2);
        request.comment = "同意";
        api.submit(request);
        api.init(30);

        Activity pad = Robolectric.buildActivity(CommentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertNotNull(DemoUser.find(pad.getWindow().getDecorView(), HandwriteGridView.class::isInstance));
    }

    @Test
    public void disagreeClosesConsentWithoutSigning() {
        Dialog consent = openConsent();
        // Pressing the disagree button must dismiss the dialog and start no activity from the
        // application.
        DemoUser.find(consent.getWindow().getDecorView(), "不同意").performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(consent.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
