package com.landatro.mobilemrb.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.landatro.mobilemrb.ui.NoticeDetailHtmlActivity;
import com.landatro.mobilemrb.ui.main.home.jxzl.LoggedInHomeTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import server.PlatformServer;

/** The notice list, opened as the home pages open it, and a notice's page with its body. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {

    private static PlatformServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer();
        System.setProperty("app.server", "http://127.0.0.1:" + server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheServedNoticesAndOpensOneWithItsBody() throws Exception {
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class)).setup().get();
        View decor = list.getWindow().getDecorView();
        LoggedInHomeTest.waitFor(() -> LoggedInHomeTest.find(decor, "·就诊须知") != null, 10_000);
        LoggedInHomeTest.tap(decor, "·就诊须知");

        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(NoticeDetailHtmlActivity.class.getName(), open.getComponent().getClassName());
        NoticeDetailHtmlActivity detail = Robolectric.buildActivity(NoticeDetailHtmlActivity.class, open).setup().get();
        android.webkit.WebView page = webView(detail.getWindow().getDecorView());
        assertNotNull(page);
        LoggedInHomeTest.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 10_000);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        assertNotNull("the notice's body never loaded", loaded);
        assertTrue(loaded.data, loaded.data.contains("请携带就诊卡按预约时间到院就诊。"));
    }

    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
