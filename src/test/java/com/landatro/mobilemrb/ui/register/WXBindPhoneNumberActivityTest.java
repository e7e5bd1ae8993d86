/*
 * Opens the WeChat phone-binding screen with a WeChat identity in its "weixininfo" extra and
 * requests an SMS code for an already registered phone. It then types the code the server issued
 * and submits. The test expects MainActivity to be started with a "user" extra and a ticket saved
 * in the preference store.
 */
package com.landatro.mobilemrb.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Binding a WeChat account to a registered phone: the SMS code of the binding, then the WeChat
 * sign-in with it opens the main screen with the phone's account.
 */
@RunWith(RobolectricTestRunner.class)
public class WXBindPhoneNumberActivityTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    @Test
    public void aRegisteredPhoneWithItsCodeSignsInThroughWeChat() throws Exception {
        // Clears the ticket so the one checked at the end can only come from this sign-in.
        PreferenceStore.getInstance().put("ticket", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXBindPhoneNumberActivity.class)
                .putExtra("weixininfo", "{\"openid\":\"wx-open-0001\",\"unionid\":\"wx-union-0001\"}");
        WXBindPhoneNumberActivity bind = Robolectric.buildActivity(WXBindPhoneNumberActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000000");
        bind.findViewById(R.id.tv_obtain_auth).performClick();
        assertTrue("no code sent", DemoUser.await(() -> SERVER.platform().smsCode("13800000000") != null, 10_000));
        // Lets 500 ms more pass after the code appears before it is typed.
        DemoUser.await(() -> false, 500);

        ((EditText) bind.findViewById(R.id.et_auth)).setText(SERVER.platform().smsCode("13800000000"));
        bind.findViewById(R.id.btn_register).performClick();
        Intent[] next = new Intent[1];
        // The started intent is kept in the array because getNextStartedActivity removes it once
        // returned.
        assertTrue("no sign-in", DemoUser.await(() -> (next[0] = shadowOf(bind).getNextStartedActivity()) != null, 10_000));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertNotNull(next[0].getSerializableExtra("user"));
        // The saved ticket must be exactly 32 lowercase hex digits; an empty or differently shaped
        // value fails.
        assertTrue(PreferenceStore.getInstance().getString("ticket", "").matches("[0-9a-f]{32}"));
    }
}
