/*
 * Opens registration signed out and asks for an SMS code, reading the issued code straight from
 * SERVER.platform(). One test checks that a 17-character password gets the field error with no
 * dialog and no next screen, and that the 16-character one registers. The other test sets the
 * http.proxyHost system property and checks that no code is issued.
 */
package com.landatro.mobilemrb.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.material.textfield.TextInputLayout;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Registering a new phone: its SMS code, a password of 8 to 16 letters and digits. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    @Test
    public void aPasswordOverSixteenCharactersIsRefusedAndSixteenRegister() throws Exception {
        // Waits until the server holds a code for this phone, then types that code.
        RegisterActivity register = askForCode("13700000000");
        assertTrue("no code sent", DemoUser.await(() -> SERVER.platform().smsCode("13700000000") != null, 10_000));
        ((EditText) register.findViewById(R.id.et_auth)).setText(SERVER.platform().smsCode("13700000000"));

        ((EditText) register.findViewById(R.id.et_pswd)).setText("abcd1234abcd12345");
        register.findViewById(R.id.btn_register).performClick();
        // Lets 2,100 ms pass before checking, so that any delayed reaction to the refused tap
        // would be caught.
        DemoUser.await(() -> false, 2_100);
        TextInputLayout pswd = register.findViewById(R.id.txt_layout_pswd);
        // abcd1234abcd12345 has 17 characters, one over the 16 allowed.
        assertEquals("密码须为8-16位字母和数字的组合", String.valueOf(pswd.getError()));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertNull(shadowOf(register).getNextStartedActivity());

        ((EditText) register.findViewById(R.id.et_pswd)).setText("abcd1234abcd1234");
        // Dropping the last character gives 16, the longest allowed. Success shows either as a
        // dialog or as a started screen.
        register.findViewById(R.id.btn_register).performClick();
        assertTrue("not registered", DemoUser.await(() -> !ShadowDialog.getShownDialogs().isEmpty()
                || shadowOf(register).peekNextStartedActivity() != null, 10_000));
    }

    @Test
    public void noCodeIsSentWhileAProxyIsSet() throws Exception {
        // System properties are process-wide, so this one is cleared in finally to keep it out of
        // later tests.
        System.setProperty("http.proxyHost", "proxy.example");
        try {
            askForCode("13600000000");
            // Waits the full 3,000 ms and must see no code issued for this phone.
            assertFalse("code sent", DemoUser.await(() -> SERVER.platform().smsCode("13600000000") != null, 3_000));
        } finally {
            System.clearProperty("http.proxyHost");
        }
    }

    /** Opens registration signed out, enters the phone, accepts the agreement and asks for the phone's SMS code. */
    private static RegisterActivity askForCode(String phone) {
        // Clears the ticket so the screen opens signed out.
        PreferenceStore.getInstance().put("ticket", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("type", 0);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.et_phone)).setText(phone);
        ((CheckBox) register.findViewById(R.id.ctv_agreement)).setChecked(true);
        // The agreement box is ticked before the code is requested.
        register.findViewById(R.id.tv_obtain_auth).performClick();
        return register;
    }
}
