package com.landatro.mobilemrb.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.db.DbHelper;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.PlatformServer;

/**
 * The bury-point upload: the pages a logged-in user visits are recorded in the app's database, and the service the
 * application starts uploads that database to the platform, which keeps the visits under the user.
 */
@RunWith(RobolectricTestRunner.class)
public class BuryPointUploadTest {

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
    public void visitsOfTheLoggedInUserReachThePlatform() throws Exception {
        MainApplication.setUser(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_pswd)).setText("demo1234");
        ((CheckBox) login.findViewById(R.id.ctv_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        for (int waited = 0; shadowOf(login).peekNextStartedActivity() == null && waited < 10_000; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        MainApplication.setUser(null); // the login's user is read from the app cache, as the main screen sets it
        PreferenceStore.getInstance().put("parentPage", ""); // an earlier test's last visit is not this one's parent
        DbHelper.record(login, "MineFragment", null);

        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateBuryPointService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UpdateBuryPointService.class, start).create().startCommand(0, 1);
        List<Map<String, Object>> visits = server.buryPoints("U0001");
        for (int waited = 0; visits.isEmpty() && waited < 10_000; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            visits = server.buryPoints("U0001");
        }
        assertEquals("我的", visits.get(visits.size() - 1).get("current_page"));
        assertEquals("02110005_1", visits.get(0).get("app_code"));
        assertTrue(!app.getDatabasePath("mobilemrb.db").exists());
    }
}
