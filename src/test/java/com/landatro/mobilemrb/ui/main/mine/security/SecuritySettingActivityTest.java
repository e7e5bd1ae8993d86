package com.landatro.mobilemrb.ui.main.mine.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mociremrb.common.CryptoHelper;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The security settings turn the app lock on and off: the password lock is stored encrypted, as
 * the splash screen decrypts it, and the fingerprint row shows only where a finger can be read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecuritySettingActivityTest {

    @Test
    public void passwordLockIsStoredForTheSplashScreen() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance().put("security_password_new", "");
        SecuritySettingActivity settings = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_fingerprint).getVisibility());
        assertFalse(settings.mSbPassword.isChecked());

        settings.findViewById(R.id.fl_password).performClick();
        String stored = PreferenceStore.getInstance().getString("security_password_new", "");
        assertEquals("true", CryptoHelper.getInstance().decrypt(stored));
        assertTrue(settings.mSbPassword.isChecked());

        settings.findViewById(R.id.fl_password).performClick();
        stored = PreferenceStore.getInstance().getString("security_password_new", "");
        assertEquals("false", CryptoHelper.getInstance().decrypt(stored));
    }
}
