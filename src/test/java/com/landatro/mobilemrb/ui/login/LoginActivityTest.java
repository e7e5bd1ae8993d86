package com.landatro.mobilemrb.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.PlatformServer;

/** Password login against the stand-in platform server (seed user 13800000000 / demo1234). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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
    public void seededPasswordStoresTheTicketAndOpensMain_wrongOneStays() throws Exception {
        LoginActivity wrong = logIn("wrong999");
        assertNull(waitForNextScreen(wrong, 3_000));
        assertFalse(wrong.isFinishing());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceStore.getInstance().getString("ticket", ""));

        LoginActivity right = logIn("demo1234");
        Intent next = waitForNextScreen(right, 10_000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceStore.getInstance().getString("ticket", "").matches("[0-9a-f]{32}"));
        assertTrue(right.isFinishing());
    }

    private static LoginActivity logIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_pswd)).setText(password);
        ((CheckBox) login.findViewById(R.id.ctv_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Lets the server's answer arrive (main looper in step with real time) until a screen starts. */
    private static Intent waitForNextScreen(LoginActivity login, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
