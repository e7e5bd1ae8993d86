package com.landatro.mobilemrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.landatro.guestmodemrb.GuestModeActivity;
import com.landatro.mobilemrb.ui.flash.FlashActivity;
import com.landatro.mobilemrb.ui.login.DemoUser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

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

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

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
        String texts = String.join("\n", DemoUser.texts(screens.get(screens.size() - 1).getWindow().getDecorView()));
        assertTrue(texts, texts.contains(SERVED_TEXT));
    }

    /** A home service tile of the stand-in server's data (stubs/server/data.json). */
    private static final String SERVED_TEXT = "预约挂号";

    /** Lets the app run (main looper and clock in step with real time) until it starts a screen. */
    private static Intent waitForNextScreen(long millis) throws InterruptedException {
        Intent[] next = new Intent[1];
        DemoUser.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                millis);
        return next[0];
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void show(int index, Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        String name = index + "-" + activity.getClass().getSimpleName();
        System.out.println("== screen " + name);
        for (String text : DemoUser.texts(decor)) {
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
}
