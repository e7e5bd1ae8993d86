package com.landatro.mobilemrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatro.guestmodemrb.GuestModeActivity;
import com.landatro.mobilemrb.ui.flash.FlashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.PlatformServer;

/**
 * The app's start as its host would make it: the stand-in platform server runs, the app's server
 * address points at it, Robolectric creates MainApplication and the launcher activity, and the app
 * routes itself from screen to screen. Each screen it reaches is printed (its texts) and saved as a
 * PNG under target/screens/. Run it alone with {@code mvn -B test -Dtest=AppStartTest}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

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
    public void splashRoutesToGuestHomeWithServerData() throws Exception {
        List<Activity> screens = new ArrayList<>();
        Activity screen = Robolectric.buildActivity(FlashActivity.class).setup().get();
        while (screen != null && screens.size() < 5) {
            screens.add(screen);
            Intent next = waitForNextScreen(10_000);
            show(screens.size(), screen);
            screen = next == null ? null : launch(next);
        }
        assertEquals(GuestModeActivity.class, screens.get(screens.size() - 1).getClass());
        String texts = String.join("\n", texts(screens.get(screens.size() - 1).getWindow().getDecorView()));
        assertTrue(texts, texts.contains(SERVED_TEXT));
    }

    /** A home service tile of the stand-in server's data (stubs/server/data.json). */
    private static final String SERVED_TEXT = "预约挂号";

    /** Lets the app run (main looper and clock in step with real time) until it starts a screen. */
    private static Intent waitForNextScreen(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void show(int index, Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        String name = index + "-" + activity.getClass().getSimpleName();
        System.out.println("== screen " + name);
        for (String text : texts(decor)) {
            System.out.println("   " + text);
        }
        File out = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        out.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
