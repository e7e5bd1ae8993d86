/*
 * Follows a recorded page visit to the platform's list of visits. Each test signs in as the demo
 * user, clears the parentPage preference and records a visit through DbHelper.record; it then runs
 * UpdateBuryPointService itself and watches the server rule's platform for visits under U0001. The
 * three cases are an upload that ends with the database file deleted, a visit recorded while the
 * upload's reply is still unhandled, and an upload that fails and leaves the database in place.
 */
package com.landatro.mobilemrb.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.db.BuryPointStore;
import com.landatro.mobilemrb.common.db.DbHelper;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

/**
 * The bury-point upload: the pages a logged-in user visits are recorded in the app's database, and the service the
 * application starts uploads that database to the platform, which keeps the visits under the user.
 */
@RunWith(RobolectricTestRunner.class)
public class BuryPointUploadTest {

    /**
     * One server serves the whole class, so visits stored under U0001 by one test are still there
     * in the next.
     */
    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    @Test
    public void visitsOfTheLoggedInUserReachThePlatform() throws Exception {
        DemoUser.signIn();
        MainApplication.setUser(null); // the login's user is read from the app cache, as the main screen sets it
        PreferenceStore.getInstance().put("parentPage", ""); // an earlier test's last visit is not this one's parent
        Application app = RuntimeEnvironment.getApplication();
        DbHelper.record(app, "MineFragment", null);

        // Robolectric records the started service but does not run it, so the test takes the
        // intent and builds the service itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateBuryPointService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UpdateBuryPointService.class, start).create().startCommand(0, 1);
        // Polls for up to ten seconds until the platform holds a visit for the user.
        DemoUser.await(() -> !SERVER.platform().buryPoints("U0001").isEmpty(), 10_000);
        List<Map<String, Object>> visits = SERVER.platform().buryPoints("U0001");
        assertEquals("我的", visits.get(visits.size() - 1).get("current_page"));
        assertEquals("02110005_1", visits.get(0).get("app_code"));
        // The database file disappearing marks the end of a successful upload.
        assertTrue(DemoUser.await(() -> !app.getDatabasePath("mobilemrb.db").exists(), 10_000));
    }

    @Test
    public void aVisitRecordedDuringTheUploadIsKeptForTheNext() throws Exception {
        DemoUser.signIn();
        MainApplication.setUser(null);
        PreferenceStore.getInstance().put("parentPage", "");
        Application app = RuntimeEnvironment.getApplication();
        DbHelper.record(app, "MineFragment", null);
        // Earlier tests may already have put visits on the server, so arrival is measured against
        // this count.
        int before = SERVER.platform().buryPoints("U0001").size();

        Robolectric.buildService(UpdateBuryPointService.class, new Intent(app, UpdateBuryPointService.class)).create().startCommand(0, 1);
        for (int waited = 0; SERVER.platform().buryPoints("U0001").size() == before && waited < 10_000; waited += 50) {
            Thread.sleep(50); // the main looper is not run, so the upload's reply is not handled yet
        }
        DbHelper.record(app, "NewsFragment", null);
        BuryPointStore store = new BuryPointStore(app);
        // Only the visit recorded after the upload was sent may remain; the uploaded one is
        // cleared.
        assertTrue(DemoUser.await(() -> store.queryAll().size() == 1, 10_000));
        assertEquals("消息", store.queryAll().get(0).getCurrent_page());
    }

    @Test
    public void visitsAreKeptWhenTheUploadFails() throws Exception {
        DemoUser.signIn();
        PreferenceStore.getInstance().put("parentPage", "");
        Application app = RuntimeEnvironment.getApplication();
        DbHelper.record(app, "MineFragment", null);

        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);
        String server = System.getProperty("app.server");
        String baseUrl = BaseApplication.getBaseUrl();
        // Binding port 0 picks a free port, and closing the socket at the end of the block leaves
        // nothing listening there, so requests to that port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("app.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        ((BaseApplication) app).setBaseUrl(baseUrl); // the network is down: nothing answers there
        try {
            Robolectric.buildService(UpdateBuryPointService.class, start).create().startCommand(0, 1);
            // A toast is the visible sign that the upload failed.
            assertTrue(DemoUser.await(() -> ShadowToast.getTextOfLatestToast() != null, 10_000));
        } finally {
            // Restoring both settings in finally keeps later tests in this JVM pointed at the
            // working server.
            System.setProperty("app.server", server);
            ((BaseApplication) app).setBaseUrl(baseUrl);
        }
        assertTrue(app.getDatabasePath("mobilemrb.db").exists());
    }
}
