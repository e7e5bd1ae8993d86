/*
 * Checks the app lock along three paths: the splash screen routing with a stored ticket, password
 * entry on the lock screen, and a fingerprint success that arrives after the user has switched
 * accounts. Each test builds its activities directly with Robolectric and reads the next started
 * intent from their shadows. The tests pass state to the screens through PreferenceStore: a ticket
 * or an encrypted password is put there before the screen under test is built. The class rule
 * starts the server and sets app.server before any test runs.
 */
package com.landatro.mobilemrb.ui.login.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.EditText;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.ui.flash.FlashActivity;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.mine.security.SecuritySettingActivity;
import com.landatro.mociremrb.common.CryptoHelper;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The app lock: with a stored ticket, the splash screen routes to the lock screen while the
 * security settings have the password lock on, and the lock screen lets in only the password the
 * user logged in with, and no fingerprint once the user has left it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    /**
     * Skipping makes the splash pick its next screen at once. The intent is taken off the splash's
     * queue, so each call returns only its own route.
     */
    private static Intent routeFromSplash() {
        FlashActivity splash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        splash.findViewById(R.id.btn_skip).performClick();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashRoutesToTheLockScreenWhileThePasswordLockIsOn() {
        PreferenceStore.getInstance().put("ticket", "ticket-1");
        SecuritySettingActivity settings = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        // The same row is clicked twice in this test: this first click turns the password lock on,
        // and the later one turns it off again, which is why the two routes differ.
        settings.findViewById(R.id.fl_password).performClick();
        Intent locked = routeFromSplash();
        assertEquals(VerifyLoginActivity.class.getName(), locked.getComponent().getClassName());
        // This is the same type 0 extra that the password test below opens the lock screen with.
        assertEquals(0, locked.getIntExtra("type", -1));

        settings.findViewById(R.id.fl_password).performClick();
        // With the lock off again, the stored ticket alone routes to main, flagged as a ticket
        // login.
        Intent open = routeFromSplash();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("ticketLogin", false));
    }

    @Test
    public void lockScreenTakesOnlyTheStoredPassword() {
        // The password is stored through CryptoHelper under user_password, in the encrypted form
        // the lock screen is given to compare against.
        PreferenceStore.getInstance().put("user_password", CryptoHelper.getInstance().encrypt("demo1234"));
        VerifyLoginActivity lock = Robolectric.buildActivity(VerifyLoginActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        EditText password = lock.findViewById(R.id.et_pswd);

        password.setText("wrong999");
        lock.findViewById(R.id.btn_login).performClick();
        // A wrong password must leave the lock screen in place, with no intent queued.
        assertNull(shadowOf(lock).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets the next click through

        password.setText("demo1234");
        lock.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFingerprintAfterSwitchingAccountsOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // The fingerprint feature, detected hardware and one enrolled fingerprint are set before
        // the type 1 screen is built, so it can begin a scan during setup.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        ActivityController<VerifyLoginActivity> screen = Robolectric.buildActivity(VerifyLoginActivity.class,
                new Intent().putExtra("type", 1)).setup();
        VerifyLoginActivity lock = screen.get();

        lock.findViewById(R.id.tv_switchAccount).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets the next click through
        assertEquals(LoginActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        // The screen is taken through pause, stop and destroy before the reader reports success,
        // so success arrives only after the screen is gone.
        screen.pause().stop().destroy();
        try {
            // If no scan is pending, the reader throws IllegalStateException; the catch accepts
            // that as one of the two outcomes.
            reader.authenticationSucceeds();
        } catch (IllegalStateException noScanLeft) {
            // the scan was cancelled with the screen
        }
        // The switch-account intent was already taken by the earlier assertion, so any intent here
        // would have come from the late fingerprint.
        assertNull(shadowOf(lock).getNextStartedActivity());
    }
}
