/*
 * Opens the notice list as the home pages open it, waits for the served notice ·就诊须知 and taps it.
 * The detail screen is then built from the intent the list queued, and its WebView body is
 * checked. The list fills only after the server answers, so the tap comes after DemoUser.await.
 * The detail loads its body with loadDataWithBaseURL, which is read back from the WebView's
 * shadow.
 */
package com.landatro.mobilemrb.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.landatro.mobilemrb.ui.NoticeDetailHtmlActivity;
import com.landatro.mobilemrb.ui.login.DemoUser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The notice list, opened as the home pages open it, and a notice's page with its body. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    @Test
    public void listsTheServedNoticesAndOpensOneWithItsBody() throws Exception {
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class)).setup().get();
        View decor = list.getWindow().getDecorView();
        // The await result is ignored here; if the notice never shows, tap fails with its own
        // message.
        DemoUser.await(() -> DemoUser.find(decor, "·就诊须知") != null, 10_000);
        DemoUser.tap(decor, "·就诊须知");

        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(NoticeDetailHtmlActivity.class.getName(), open.getComponent().getClassName());
        NoticeDetailHtmlActivity detail = Robolectric.buildActivity(NoticeDetailHtmlActivity.class, open).setup().get();
        // The WebView is found by type from the detail's decor view, so it needs no id.
        WebView page = (WebView) DemoUser.find(detail.getWindow().getDecorView(), view -> view instanceof WebView);
        assertNotNull(page);
        DemoUser.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 10_000);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        // await returns false rather than failing on timeout, so this assertion gives the message
        // when nothing was loaded.
        assertNotNull("the notice's body never loaded", loaded);
        assertTrue(loaded.data, loaded.data.contains("请携带就诊卡按预约时间到院就诊。"));
    }
}
