package com.landatro.mobilemrb.common.pay;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.landatro.mobilemrb.ui.login.DemoUser;
import com.landatro.mobilemrb.ui.login.LoginActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update check's fallback (what the login screen's update check does when its HTTPS handshake fails): the
 * version the platform answers is shown in the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppVersionCheckerTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    @Test
    public void fallbackShowsTheServedVersion() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppVersionChecker.getInstance().checkVersion(login);
        DemoUser.await(() -> ShadowDialog.getLatestDialog() != null, 10_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("当前已是最新版本", title.getText().toString());
    }
}
