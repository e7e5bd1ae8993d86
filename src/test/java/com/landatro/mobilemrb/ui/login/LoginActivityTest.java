/*
 * Drives the login screen twice against the class's server: first with a wrong password, then with
 * the seed password. waitForNextScreen polls through DemoUser.await until the login starts a
 * screen. The ticket in PreferenceStore is shared state. The first half checks that it is still
 * empty before the second half fills it, so the two halves must run in this order.
 */
package com.landatro.mobilemrb.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.landatro.mobilemrb.ui.main.MainActivity;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password login against the stand-in platform server (seed user 13800000000 / demo1234). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    @Test
    public void seededPasswordStoresTheTicketAndOpensMain_wrongOneStays() throws Exception {
        LoginActivity wrong = DemoUser.logIn("wrong999");
        // A wrong password should start nothing, so this wait runs its full 3 000 ms (60 steps of
        // 50 ms) and yields null.
        assertNull(waitForNextScreen(wrong, 3_000));
        assertFalse(wrong.isFinishing());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceStore.getInstance().getString("ticket", ""));

        LoginActivity right = DemoUser.logIn("demo1234");
        Intent next = waitForNextScreen(right, 10_000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The regex takes exactly 32 characters, each 0-9 or a-f, so an empty, uppercase or
        // shorter ticket fails.
        assertTrue(PreferenceStore.getInstance().getString("ticket", "").matches("[0-9a-f]{32}"));
        assertTrue(right.isFinishing());
    }

    /** Lets the server's answer arrive until a screen starts; the screen's intent, or null. */
    private static Intent waitForNextScreen(LoginActivity login, long millis) throws InterruptedException {
        // The one-slot array lets the lambda keep the intent it pulled, since
        // getNextStartedActivity takes it off the queue; on timeout the slot stays null.
        Intent[] next = new Intent[1];
        DemoUser.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, millis);
        return next[0];
    }
}
