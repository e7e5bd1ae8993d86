/*
 * Builds SecuritySettingActivity on a plain Application, with no server, and sets
 * BaseApplication.appContext by hand for the preference store. One test toggles the password lock
 * by tapping its frame and checks that the switch follows and that the state is stored encrypted.
 * The other checks that each row's frame covers its switch exactly and that a label sits beside
 * them.
 */
package com.landatro.mobilemrb.ui.main.mine.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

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
 * the splash screen decrypts it, and the fingerprint row shows only where a finger can be read;
 * each row shows its label beside its switch, whose frame takes the taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecuritySettingActivityTest {

    @Test
    public void passwordLockIsStoredForTheSplashScreen() {
        // appContext is set before any PreferenceStore use, because this test runs on a plain
        // Application rather than the app's own.
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        // Stores an empty value so the lock starts off, as the two asserts below confirm.
        PreferenceStore.getInstance().put("security_password_new", "");
        SecuritySettingActivity settings = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        // No finger can be read here, so the fingerprint row must be GONE.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_fingerprint).getVisibility());
        assertFalse(settings.mSbPassword.isChecked());

        // The tap goes to the frame, not the switch. It turns the lock on and stores an encrypted
        // "true", which decrypt must give back, as the splash screen reads it.
        settings.findViewById(R.id.fl_password).performClick();
        String stored = PreferenceStore.getInstance().getString("security_password_new", "");
        assertEquals("true", CryptoHelper.getInstance().decrypt(stored));
        assertTrue(settings.mSbPassword.isChecked());

        // A second tap turns the lock off. The stored value is rewritten as an encrypted "false"
        // rather than removed.
        settings.findViewById(R.id.fl_password).performClick();
        stored = PreferenceStore.getInstance().getString("security_password_new", "");
        assertEquals("false", CryptoHelper.getInstance().decrypt(stored));
    }

    @Test
    public void eachRowShowsItsLabelBesideTheSwitchItsFrameCovers() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        SecuritySettingActivity settings = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        // The password and notification rows are each checked for a shared parent, a label and
        // matching bounds.
        assertRow(settings.mFlPassword, settings.mSbPassword, "密码锁");
        assertRow(settings.fl_notifaction, settings.sb_notifaction, "消息通知");
        // The fingerprint row is hidden here (no finger can be read); it holds its frame and switch.
        assertSame(settings.mRlFingerprint, settings.mFlFingerprint.getParent());
        assertSame(settings.mRlFingerprint, settings.mSbFingerprint.getParent());
        assertSame(settings.rl_notifaction, settings.fl_notifaction.getParent());
    }

    /**
     * Checks that the frame and the switch share a parent and that a non-switch TextView in that
     * parent shows the label. It also checks that the frame has exactly the switch's left, top,
     * width and height, so a tap anywhere on the switch lands on the frame. Excluding
     * CompoundButton keeps a switch's own text from counting as the label.
     */
    private static void assertRow(View frame, View switchButton, String label) {
        ViewGroup row = (ViewGroup) frame.getParent();
        assertSame(row, switchButton.getParent());
        // Using |= keeps labelled true once any child matches, while the loop still visits every
        // child.
        boolean labelled = false;
        for (int i = 0; i < row.getChildCount(); i++) {
            labelled |= row.getChildAt(i) instanceof TextView && !(row.getChildAt(i) instanceof CompoundButton)
                    && label.contentEquals(((TextView) row.getChildAt(i)).getText());
        }
        assertTrue(label, labelled);
        // A zero-size frame would let the bound checks below pass for views that were never laid
        // out.
        assertTrue(label, frame.getWidth() > 0 && frame.getHeight() > 0);
        assertEquals(label, switchButton.getLeft(), frame.getLeft());
        assertEquals(label, switchButton.getTop(), frame.getTop());
        assertEquals(label, switchButton.getWidth(), frame.getWidth());
        assertEquals(label, switchButton.getHeight(), frame.getHeight());
    }
}
