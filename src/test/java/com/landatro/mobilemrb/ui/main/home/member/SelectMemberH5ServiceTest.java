package com.landatro.mobilemrb.ui.main.home.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mociremrb.bean.AisAppPubService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.PlatformServer;

/**
 * An H5 service whose page asks for the patient's phones: picking the member asks the platform for the mobiles
 * bound to the member's card and opens the page with its parameters encrypted with this build's link key.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMemberH5ServiceTest {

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int waited = 0; !done.getAsBoolean() && waited < 10_000; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void pickedMemberOpensThePageWithTheCardsPhones() throws Exception {
        MainApplication.setUser(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_pswd)).setText("demo1234");
        ((CheckBox) login.findViewById(R.id.ctv_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity(); // the main screen
        MainApplication.setUser(null); // the login's user is read from the app cache, as the main screen sets it

        AisAppPubService service = new AisAppPubService();
        service.setServiceCode("10300");
        service.setTargetPageType("4");
        service.setTargetUrl("http://127.0.0.1/h5/family.html?pid&patientPhone");
        SelectMemberActivity members = Robolectric.buildActivity(SelectMemberActivity.class,
                new Intent().putExtra(SelectMemberActivity.PUB_SERVICE, service)).setup().get();
        RecyclerView list = members.findViewById(R.id.rcv_member);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(members).peekNextStartedActivity() != null);

        Intent page = shadowOf(members).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("webUrl");
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1/h5/family\\.html\\?parameters=[\\w-]+=*"));
    }
}
