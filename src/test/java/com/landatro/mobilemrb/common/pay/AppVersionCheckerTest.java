package com.landatro.mobilemrb.common.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.landatro.mobilemrb.ui.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.PlatformServer;

/**
 * The update check's fallback (what the login screen's update check does when its HTTPS handshake fails): the
 * version the platform answers is shown in the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppVersionCheckerTest {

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
    public void fallbackShowsTheServedVersion() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppVersionChecker.getInstance().checkVersion(login);
        Dialog dialog = null;
        for (int waited = 0; dialog == null && waited < 10_000; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            dialog = ShadowDialog.getLatestDialog();
        }
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("当前已是最新版本", title.getText().toString());
    }
}
