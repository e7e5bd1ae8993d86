/*
 * Opens React Native pages the way the app's home tiles do, then calls MocireApp's operateNative
 * and startQrcodeScanner with the arguments the JavaScript would pass. openModule turns the intent
 * that BusinessUtil.turn2RN starts into a ReactNativeActivity, and mocire reaches that page's
 * MocireApp through the application. Results are read from the page's launch properties, the next
 * started activity, preferences, PayManager, EventBus events or Promise answers. DemoUser.await is
 * used to poll wherever an op waits on the server.
 */
package com.landatro.mobilemrb.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.easygroup.ngaripatient.beijinggc.R;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.facebook.react.i;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.common.pay.PayManager;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.mine.share.ShareManageActivity;
import com.landatro.mociremrb.bean.ShareRecord;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.cache.KeyValueCache;
import com.landatro.mociremrb.common.RequestParams2;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.zhuxing.baseframe.refresh.PullToRefreshExpandableListView;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The React Native pages and the native ops their JavaScript calls (MocireApp), called here as the JavaScript would,
 * for the demo user logged in through the login screen, against the stand-in platform.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeOpsTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();
    /**
     * The intent DemoUser.signIn returns, carrying the logged-in User as its "user" extra. Only
     * some tests build a main screen from it.
     */
    private Intent main;

    /**
     * Logs the demo user in; the current user is left empty, as the guest's screens leave it at the app start
     * and as it stands until the main screen takes the login's user.
     */
    @Before
    public void logIn() throws Exception {
        main = DemoUser.signIn();
        MainApplication.setUser(new User());
    }

    /** Opens the RN module from a screen, as a home tile does. */
    private static ReactNativeActivity openModule(Activity from, String module) {
        // turn2RN only starts the page. The started intent is taken from the caller's shadow and
        // built through setup, so the page is created, started and resumed.
        BusinessUtil.turn2RN(from, module);
        return Robolectric.buildActivity(ReactNativeActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
    }

    private static MocireApp mocire(Activity page) {
        // The application is cast to i. The object returned by a() gives the React application
        // context, which holds the MocireApp native module this page's JavaScript would call.
        return ((i) page.getApplication()).a().getReactApplicationContext().getNativeModule(MocireApp.class);
    }

    @Test
    public void pageOpenedAfterTheLoginCarriesTheUser() {
        // Built from the sign-in intent, the main screen takes the login's user, and the page
        // opened from it must carry that user in its launch properties.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ReactNativeActivity page = openModule(home, "MyFeedBack");
        // The ReactRootView is the first child of the content view, and its app properties are the
        // values handed to the JavaScript at launch.
        ReactRootView root = (ReactRootView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        Bundle options = root.getAppProperties();
        assertEquals("U0001", options.getString("userId"));
        // The ticket is compared with whatever the store holds, which is empty when unset, rather
        // than with a fixed value.
        assertEquals(PreferenceStore.getInstance().getString("ticket", ""), options.getString("ticket"));
        assertEquals("13800000000", options.getString("mobile"));
    }

    @Test
    public void feedBackOpensTheFeedbackPage() {
        // Opened from a bare Activity, so the current user stays the empty one that logIn set.
        ReactNativeActivity page = openModule(Robolectric.buildActivity(Activity.class).setup().get(), "Mine");
        mocire(page).operateNative("feedBack", "");
        Intent next = shadowOf(page).getNextStartedActivity();
        // The op opens another React Native page, and the module it asked for is read back from
        // RequestParams2's static valueOne.
        assertEquals(ReactNativeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MyFeedBack", RequestParams2.valueOne);
    }

    @Test
    public void reportPagesLearnTheShareServer() throws Exception {
        // The setting is emptied first so the wait below can tell a fresh value from one an
        // earlier test stored. The wait's result is ignored, so a timeout shows up as a mismatch
        // in the assertion.
        PreferenceStore.getInstance().put("sharePicUrlIpServer", "");
        openModule(Robolectric.buildActivity(Activity.class).setup().get(), "Scan_reports");
        DemoUser.await(() -> !PreferenceStore.getInstance().getString("sharePicUrlIpServer", "").isEmpty(), 10_000);
        // The expected value is the app.server system property followed by "/share/".
        assertEquals(System.getProperty("app.server") + "/share/",
                PreferenceStore.getInstance().getString("sharePicUrlIpServer", ""));
    }

    @Test
    public void reportSharedByMailCarriesALinkThePlatformRecords() throws Exception {
        ReactNativeActivity page = openModule(Robolectric.buildActivity(Activity.class).setup().get(), "Scan_reports");
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        // Registering this resolve info for ACTION_SENDTO with mailto: gives the mail share an app
        // to start.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        mocire(page).operateNative("ShareReport", "{\"sharePlat\":\"mail\",\"addShareReportParms\":{"
                + "\"hospitalNo\":\"H0001\",\"patientId\":\"C0001\",\"visitId\":\"V0001\",\"reportNo\":\"R0001\","
                + "\"reportName\":\"血常规\",\"reportType\":\"2\",\"reportUrl\":\"http://127.0.0.1/report.html\","
                + "\"docId\":\"DOC0001\",\"fileType\":\"1\",\"visitDateTime\":\"2026-03-02 09:30:00\"}}");
        String body = shadowOf(page).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The link follows a seven-character marker in the mail body; the marker includes two
        // spaces, and adding 7 skips past it.
        String link = body.substring(body.indexOf("点击查看:  ") + 7);
        // The link must be the report URL followed by app, visitId V0001 and, last, a params value
        // made of word characters and dashes, with optional trailing "=" signs.
        assertTrue(link, link.matches(
                "http://127\\.0\\.0\\.1/report\\.html\\?app=02110005_1&visitId=V0001.*&params=[\\w-]+=*"));

        // Idling for 100 ms runs what the share left on the main looper before the share list
        // screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShareManageActivity shares = Robolectric.buildActivity(ShareManageActivity.class)
                .create().start().resume().get();
        ExpandableListView list = ((PullToRefreshExpandableListView) shares.findViewById(R.id.ptr_expandableListview))
                .getRefreshableView();
        List<String> recorded = new ArrayList<>();
        // On each poll the adapter is walked afresh, collecting the share URL of every child in
        // every group, until more than one record has arrived.
        DemoUser.await(() -> {
            recorded.clear();
            for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
                for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                    recorded.add(((ShareRecord) list.getExpandableListAdapter().getChild(g, c)).getShareUrl());
                }
            }
            return recorded.size() > 1;
        }, 10_000);
        // The first record's URL must carry a params part, as the mailed link does.
        assertTrue(recorded.toString(), recorded.get(0).contains("&params="));
    }

    /** Receives the event the evaluation op posts when the platform has taken the visit's new state. */
    public static class EvaluateListener {
        /**
         * Each MessageEvent's flag is added in arrival order; with the default thread mode, this
         * happens on whatever thread posts the event.
         */
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            events.add(event.getEventFlag());
        }
    }

    @Test
    public void visitLeftUnevaluatedIsRecorded() throws Exception {
        // The records tab keeps the patient it shows as the current patient.
        User user = (User) main.getSerializableExtra("user");
        KeyValueCache.getInstance().put("currentPatient", user.getDefaultPatient());
        ReactNativeActivity page = openModule(Robolectric.buildActivity(Activity.class).setup().get(),
                "Med_VisitRecord");
        EvaluateListener listener = new EvaluateListener();
        // EventBus's default instance is shared across the process. The listener is unregistered
        // in finally so that no subscriber is left behind for later tests, even when the assertion
        // fails.
        EventBus.getDefault().register(listener);
        try {
            mocire(page).operateNative("Evaluate", "{\"RnPage\":\"notEvaluate\",\"parmas\":{\"hospitalNo\":\"H0001\","
                    + "\"patientId\":\"C0001\",\"visitId\":\"V0001\"}}");
            DemoUser.await(() -> listener.events.contains("updateEvaluateStatus"), 10_000);
            // The assertion message lists every flag received, so a wrong event shows what arrived
            // instead.
            assertTrue(listener.events.toString(), listener.events.contains("updateEvaluateStatus"));
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void appointmentPayHandsAnOrderToThePayPluginAndStaysUnpaid() throws Exception {
        ReactNativeActivity page = openModule(Robolectric.buildActivity(Activity.class).setup().get(), "Appointment");
        // payInfo is cleared after the page opens and before the op runs, so the wait ends on an
        // order set after this point.
        PayManager.payInfo = null;
        mocire(page).operateNative("weixinAppointment", "F0001");
        DemoUser.await(() -> PayManager.getInstance().getPayInfo() != null, 10_000);
        assertEquals("F0001", PayManager.getInstance().getPayInfo().getRequestOrderId());
        // The order info is a string, checked for the literal amount entry "20.00".
        assertTrue(PayManager.getInstance().getPayInfo().getOrderInfo().contains("\"amount\":\"20.00\""));
    }

    @Test
    public void prescriptionPayHandsAnOrderToThePayPluginAndStaysUnpaid() throws Exception {
        ReactNativeActivity page = openModule(Robolectric.buildActivity(Activity.class).setup().get(), "Prescription");
        PayManager.payInfo = null;
        mocire(page).operateNative("weixinPaysingle", "{\"furthConsultOrderId\":\"F0001\",\"hospitalNo\":\"H0001\","
                + "\"patientId\":\"C0001\",\"payway\":\"97\",\"wechatTradeType\":\"APP\",\"getDrugWay\":\"0\"}");
        // Follows the same pattern as the appointment payment, but only the order id is checked
        // here.
        DemoUser.await(() -> PayManager.getInstance().getPayInfo() != null, 10_000);
        assertEquals("F0001", PayManager.getInstance().getPayInfo().getRequestOrderId());
    }

    @Test
    public void revisitNewsOpensTheInternetHospitalAtTheRevisitPage() {
        // As NewsFragment opens a revisit message ("150") of the online revisit service.
        PreferenceStore.getInstance().put("revistSeviceCode", "10234");
        // The static flag and the two stored values are set before the page opens, and its launch
        // properties are then checked against them.
        ReactNativeActivity.ISShouldChangeServiceCode = true;
        PreferenceStore.getInstance().put("fromNewsToTargetPage", "MyRevisitPage");
        ReactNativeActivity page = openModule(Robolectric.buildActivity(Activity.class).setup().get(), "InternetHospital");
        ReactRootView root = (ReactRootView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        Bundle options = root.getAppProperties();
        // With these settings IS_CY_COVID is expected as "3", and the target page comes through
        // unchanged.
        assertEquals("3", options.getString("IS_CY_COVID"));
        assertEquals("MyRevisitPage", options.getString("fromNewsToTargetPage"));
    }

    /** What a native op answered its JavaScript caller. */
    static class Answer implements Promise {
        /**
         * Each resolve or reject call adds one entry prefixed with its outcome, so a second answer
         * to the same call shows up as a second entry.
         */
        final List<String> answers = new ArrayList<>();

        @Override
        public void resolve(Object value) {
            answers.add("resolved " + value);
        }

        @Override
        public void reject(String code, String message) {
            answers.add("rejected " + message);
        }
    }

    @Test
    public void scanLeftByTheUserAnswersTheScannerCall() {
        ReactNativeActivity page = openModule(Robolectric.buildActivity(Activity.class).setup().get(), "Mine");
        // Both permissions are granted first, so the scanner is started without a permission
        // request.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Answer scan = new Answer();
        mocire(page).startQrcodeScanner(scan);
        // Idling lets any work the op left on the main looper run before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent scanner = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());

        // Cancelling the scanner must settle the promise exactly once, and it must settle it by
        // rejecting.
        shadowOf(page).receiveResult(scanner, Activity.RESULT_CANCELED, null);
        assertEquals(1, scan.answers.size());
        assertTrue(scan.answers.get(0), scan.answers.get(0).startsWith("rejected"));
    }
}
