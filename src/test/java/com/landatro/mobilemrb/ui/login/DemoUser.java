package com.landatro.mobilemrb.ui.login;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.User;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import server.PlatformServer;

/**
 * Signs the seed's demo user (13800000000 / demo1234) in through the login screen, against the
 * stand-in server of the test class, lets the app run until something it waits for happens, and
 * finds what a screen shows.
 */
public final class DemoUser {

    private DemoUser() {
    }

    /**
     * The stand-in platform server of a test class ({@code @ClassRule}): started on a free port
     * with {@code app.server} pointing at it before the class's tests, stopped after them. Given a
     * text and its replacement, it serves a copy of the seed with that one change.
     */
    public static final class Server extends ExternalResource {

        private final String[] seedEdit;
        private PlatformServer platform;

        public Server(String... seedEdit) {
            this.seedEdit = seedEdit;
        }

        @Override
        protected void before() throws Exception {
            if (seedEdit.length == 0) {
                platform = new PlatformServer();
            } else {
                String seed = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
                File edited = File.createTempFile("seed", ".json");
                edited.deleteOnExit();
                Files.write(edited.toPath(), seed.replace(seedEdit[0], seedEdit[1]).getBytes(StandardCharsets.UTF_8));
                platform = new PlatformServer(edited.getPath());
            }
            System.setProperty("app.server", "http://127.0.0.1:" + platform.start(0));
        }

        @Override
        protected void after() {
            platform.stop();
        }

        /** The running server, for what it has stored. */
        public PlatformServer platform() {
            return platform;
        }
    }

    /** Opens the login screen, enters the demo phone and this password, ticks the agreement and taps login. */
    public static LoginActivity logIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_pswd)).setText(password);
        ((CheckBox) login.findViewById(R.id.ctv_agreement)).setChecked(true);
        tap(login.findViewById(R.id.btn_login));
        return login;
    }

    /** Logs in; returns the main screen's intent the login starts. The user is the app's current one. */
    public static Intent signIn() throws InterruptedException {
        LoginActivity login = logIn("demo1234");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 10_000);
        assertNotNull("login opened no screen", next[0]);
        BusinessApplication.setUser((User) next[0].getSerializableExtra("user"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return next[0];
    }

    /**
     * Taps a view as a user does. ButterKnife takes one click per main-looper turn through a
     * process-wide flag, which an earlier test can leave off; it is set on first.
     */
    public static void tap(View view) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    /** Taps the shown text as a user does: the nearest view around it that takes clicks. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Runs the main looper in step with real time until the condition holds; whether it did. */
    public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The shown view of the id under the root, or null. */
    public static View find(View root, int id) {
        return find(root, view -> view.getId() == id);
    }

    /** The shown text view under the root that shows exactly this text, or null. */
    public static TextView find(View root, String text) {
        return (TextView) find(root, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
    }

    /** The first shown view under the root (the root first) that passes the test, or null. */
    public static View find(View root, Predicate<View> test) {
        if (test.test(root) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a visible view under the root shows a text containing the part. */
    public static boolean shows(View root, String part) {
        return texts(root).stream().anyMatch(text -> text.contains(part));
    }

    /** The texts the visible views under the root show, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
