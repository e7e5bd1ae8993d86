package com.landatro.mobilemrb.ui.main.home.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.landatro.mociremrb.bean.AisAppPubService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An H5 service whose page asks for the patient's phones: picking the member asks the platform for the mobiles
 * bound to the member's card and opens the page with its parameters encrypted with this build's link key.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMemberH5ServiceTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    @Test
    public void pickedMemberOpensThePageWithTheCardsPhones() throws Exception {
        DemoUser.signIn();
        MainApplication.setUser(null); // the login's user is read from the app cache, as the main screen sets it

        AisAppPubService service = new AisAppPubService();
        service.setServiceCode("10300");
        service.setTargetPageType("4");
        service.setTargetUrl("http://127.0.0.1/h5/family.html?pid&patientPhone");
        SelectMemberActivity members = Robolectric.buildActivity(SelectMemberActivity.class,
                new Intent().putExtra(SelectMemberActivity.PUB_SERVICE, service)).setup().get();
        RecyclerView list = members.findViewById(R.id.rcv_member);
        DemoUser.await(() -> list.getChildCount() > 0, 10_000);
        list.getChildAt(0).performClick();
        DemoUser.await(() -> shadowOf(members).peekNextStartedActivity() != null, 10_000);

        Intent page = shadowOf(members).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("webUrl");
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1/h5/family\\.html\\?parameters=[\\w-]+=*"));
    }
}
