/*
 * Opens WebviewBridgeActivity the way the app does, through BridgeRouter.openCommonPage from a
 * plain host activity. It then drives the page by calling postMessage on the JsBridge that the web
 * view exposes as ReactNativeWebView. Each message names an action, an optional callbackId and a
 * parameters string that is itself JSON. Answers are read back from the last JavaScript the shadow
 * web view evaluated. CalendarStore is registered under the calendar authority so calendar
 * commands have a provider to write to. Some tests first call releaseResources on the application
 * so that commands the bridge page passes on reach the app's handlers.
 */
package com.galritia.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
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

    /** The device's calendar provider: one table per path, columns added as the rows bring them. */
    public static class CalendarStore extends ContentProvider {
        /**
         * Holds every table the provider serves, and each URI picks its table by path segment.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) makes an in-memory database, so each newly set up provider starts
            // empty. Both tables have an integer primary key _id, so inserts get row ids for the
            // returned URI.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_type)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, original_id)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each key in the values becomes a column before the row goes in. Inserting title into
            // the events URI runs ALTER TABLE events ADD COLUMN title, and a later insert with
            // title hits the existing column, whose SQLException is swallowed.
            for (String column : values.keySet()) {
                try {
                    db.execSQL("ALTER TABLE " + uri.getLastPathSegment() + " ADD COLUMN " + column);
                } catch (SQLException alreadyThere) {
                    // the column exists
                }
            }
            // The table is the last path segment, and the new row id is appended, so the first
            // event comes back as the events URI ending in /1.
            return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Queries ignore grouping and take table, projection, selection, arguments and order
            // straight from the caller.
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // A delete addresses one row as table/id: the first path segment names the table and
            // the last is the row id, so events/1 removes row 1. The caller's selection is not
            // used.
            return db.delete(uri.getPathSegments().get(0), "_id = ?", new String[]{uri.getLastPathSegment()});
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void calendarReminderWithALongIdIsDeleted() {
        // Calendar permissions are granted and the provider is registered under the
        // com.android.calendar authority before the page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR,
                android.Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(CalendarStore.class, "com.android.calendar");
        WebviewBridgeActivity activity = openCommonPage("http://127.0.0.1:8080/h5/visit.html");
        ShadowWebView page = shadowOf((WebView) activity.findViewById(AppResources.IdResources.webView));
        WebviewBridgeActivity.JsBridge bridge = bridgeOf(activity);

        // The parameters value is JSON inside a JSON string, hence the doubled escapes. The
        // originId has 18 digits: above the int maximum 2147483647 (10 digits) but below the long
        // maximum, about 9.22 × 10^18 (19 digits).
        bridge.postMessage("{\"action\":\"insertCalendar\",\"callbackId\":\"add\",\"parameters\":\"{\\\"data\\\":"
                + "{\\\"title\\\":\\\"复诊\\\",\\\"originId\\\":\\\"202312171234567890\\\",\\\"redminderTime\\\":1702800000000}}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the handler and its callback script, and errCode 0 there means the insert
        // succeeded. The script is the assertion message when it doesn't.
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("\"errCode\":\"0\""));
        bridge.postMessage("{\"action\":\"deleteCalendar\",\"callbackId\":\"del\",\"parameters\":\"{\\\"data\\\":"
                + "{\\\"originId\\\":\\\"202312171234567890\\\"}}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String js = page.getLastEvaluatedJavascript();
        // The delete for the same originId must answer the del callback with errCode 0, showing
        // that the event inserted above was found.
        assertTrue(js, js.contains("\"callbackId\":\"del\"") && js.contains("\"errCode\":\"0\""));
    }

    @Test
    public void commonPageLoadsItsUrlAndShowsThePageTitle() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:8080/h5/report.html";
        // The URL goes in as commonUrl inside JSON, and openCommonPage only starts the bridge
        // activity from the home activity.
        BridgeRouter.getInstance().openCommonPage(home, "{\"commonUrl\":\"" + url + "\"}");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewBridgeActivity.class.getName(), started.getComponent().getClassName());

        WebviewBridgeActivity activity = Robolectric.buildActivity(WebviewBridgeActivity.class, started).setup().get();
        WebView webView = activity.findViewById(AppResources.IdResources.webView);
        ShadowWebView page = shadowOf(webView);
        // The URL carried by the intent must reach the web view unchanged.
        assertEquals(url, page.getLastLoadedUrl());
        assertNotNull(page.getJavascriptInterface("ReactNativeWebView"));

        // The chrome client's title callback fills the top title bar, and the idle lets any posted
        // update run.
        page.getWebChromeClient().onReceivedTitle(webView, "Health report");
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(AppResources.IdResources.title_hybrid_top);
        assertEquals("Health report", title.getText().toString());
    }

    @Test
    public void popWithoutACountLeavesThePageOpen() {
        WebviewBridgeActivity activity = openCommonPage("http://127.0.0.1:8080/h5/report.html");
        WebviewBridgeActivity.JsBridge bridge = bridgeOf(activity);

        // The pop parameters carry no count, so the activity must not finish.
        bridge.postMessage("{\"action\":\"pop\",\"parameters\":\"{}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPageShownFromAnotherOriginGetsNoBridge() {
        WebviewBridgeActivity activity = openCommonPage("http://127.0.0.1:8080/h5/report.html");
        WebView webView = activity.findViewById(AppResources.IdResources.webView);
        WebviewBridgeActivity.JsBridge bridge = bridgeOf(activity);
        String push = "{\"action\":\"push\",\"parameters\":\"{\\\"url\\\":\\\"http://127.0.0.1:8080/h5/next.html\\\"}\"}";

        // A link the page follows takes the view to a foreign site, which asks for the same push.
        shadowOf(webView).getWebViewClient().doUpdateVisitedHistory(webView, "https://elsewhere.example/page.html", false);
        // doUpdateVisitedHistory tells the activity where the view now is. With a foreign origin,
        // the push starts nothing.
        bridge.postMessage(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back on the app's page, the push opens the next page, which trusts only the app's origin.
        shadowOf(webView).getWebViewClient().doUpdateVisitedHistory(webView, "http://127.0.0.1:8080/h5/report.html#/a", false);
        // After a fragment change back on the app's own page, the same push starts a new bridge
        // page. That page gets the next URL and a trusted origin made of the opening page's
        // scheme, host and port, without its path.
        bridge.postMessage(push);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8080/h5/next.html", next.getStringExtra(WebviewBridgeActivity.WEB_URL));
        assertEquals("http://127.0.0.1:8080", next.getStringExtra(WebviewBridgeActivity.TRUSTED_ORIGIN));
    }

    @Test
    public void pageCommandsReachTheAppsJsBridge() {
        // The modules the app starts once the privacy policy is accepted (PrivacyPolicyHelper.initSdks).
        ((MainApplication) RuntimeEnvironment.getApplication()).releaseResources();
        // The card page opens after the app's modules have been started, so actions the bridge
        // page passes on are handled.
        WebviewBridgeActivity activity = openCommonPage("http://127.0.0.1:8080/h5/card.html");
        WebviewBridgeActivity.JsBridge bridge = bridgeOf(activity);

        // copyPaste puts the data string on the system clipboard, and the check reads the first
        // item of the primary clip.
        bridge.postMessage("{\"action\":\"copyPaste\",\"parameters\":\"{\\\"data\\\":\\\"C0001\\\"}\","
                + "\"callbackId\":\"cb1\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("C0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void faceRecognitionWhoseLoginFailsAnswersThePageWithFailure() {
        ((MainApplication) RuntimeEnvironment.getApplication()).releaseResources();
        WebviewBridgeActivity activity = openCommonPage("http://127.0.0.1:8080/h5/card.html");
        ShadowWebView page = shadowOf((WebView) activity.findViewById(AppResources.IdResources.webView));
        WebviewBridgeActivity.JsBridge bridge = bridgeOf(activity);

        // The page expects its face callback to be answered with responseData "0" when the login
        // step fails.
        bridge.postMessage("{\"action\":\"tencentFaceRecognition\",\"callbackId\":\"face\",\"parameters\":\"{\\\"data\\\":"
                + "{\\\"faceId\\\":\\\"f1\\\",\\\"agreementNo\\\":\\\"a1\\\",\\\"nonceStr\\\":\\\"n1\\\"}}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String js = page.getLastEvaluatedJavascript();
        // js is null if nothing was evaluated, and the null check keeps this an assertion failure
        // with a message instead of a NullPointerException.
        assertTrue(js, js != null && js.contains("\"callbackId\":\"face\"") && js.contains("\"responseData\":\"0\""));
    }

    /** Opens the page as a screen does, through BridgeRouter.openCommonPage; the bridge screen it starts, created. */
    private static WebviewBridgeActivity openCommonPage(String url) {
        // A plain activity is the caller, and the intent it records builds the bridge activity, so
        // tests get the same extras a screen would send.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeRouter.getInstance().openCommonPage(home, "{\"commonUrl\":\"" + url + "\"}");
        return Robolectric.buildActivity(WebviewBridgeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The JS bridge the screen offers its page. */
    private static WebviewBridgeActivity.JsBridge bridgeOf(WebviewBridgeActivity activity) {
        // postMessage on this object is the same entry point the page's script calls.
        return (WebviewBridgeActivity.JsBridge) shadowOf((WebView) activity.findViewById(AppResources.IdResources.webView))
                .getJavascriptInterface("ReactNativeWebView");
    }
}
