package com.landatro.mobilemrb.ui.main.home.jxzl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.PlatformServer;

/** The home tab after the demo user's login, against the stand-in platform server. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInHomeTest {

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
    public void showsTheServedTilesAndAds() throws Exception {
        MainActivity main = logInToHome();
        RecyclerView banner = main.findViewById(R.id.rcv_banner);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getItemCount() == 1, 10_000);
        assertEquals(1, banner.getAdapter().getItemCount());
    }

    // ---- helpers ----

    /** Logs in as 13800000000 / demo1234 and opens the main screen the login starts, on its home tab. */
    static MainActivity logInToHome() throws Exception {
        enableClicks();
        PreferenceStore.getInstance().put("ticket", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_pswd)).setText("demo1234");
        ((CheckBox) login.findViewById(R.id.ctv_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 10_000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        waitFor(() -> find(main.getWindow().getDecorView(), "预约挂号") != null, 10_000);
        assertNotNull("no service tiles on the home tab", find(main.getWindow().getDecorView(), "预约挂号"));
        return main;
    }

    /** ButterKnife takes one click per main-looper turn through a process-wide flag an earlier test can leave off. */
    static void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Lets the app run (main looper and clock in step with real time) until the condition holds. */
    static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis && !condition.getAsBoolean(); waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The shown TextView with this text, or null. */
    static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text as a user does: the nearest view around it that takes clicks. */
    static void tap(View root, String text) throws Exception {
        enableClicks();
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
