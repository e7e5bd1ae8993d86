/*
 * Reads the two lock switches from preferences once in initData and writes each back at the moment
 * it is tapped. The notification switch is instead refreshed from the system on every onResume,
 * and tapping it only opens the system settings screen, so returning from there updates it.
 * isPasswordLockOn is static, so the password lock state can be read without an instance of this
 * activity.
 */
package com.landatro.mobilemrb.ui.main.mine.security;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.view.SwitchButton;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.landatro.mociremrb.common.CryptoHelper;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.fingerprint.FingerprintHelper;

/**
 * App lock settings: the password lock (stored encrypted as "security_password_new") and the
 * fingerprint lock ("security_fingerprint") that the splash screen checks before the main screen,
 * and the system notification switch. The fingerprint row shows only on devices that can verify
 * a fingerprint.
 */
public class SecuritySettingActivity extends BaseAppActivity implements View.OnClickListener {

    View mStatusBar;
    SwitchButton mSbPassword;
    FrameLayout mFlPassword;
    SwitchButton mSbFingerprint;
    FrameLayout mFlFingerprint;
    RelativeLayout mRlFingerprint;
    RelativeLayout rl_notifaction;
    FrameLayout fl_notifaction;
    SwitchButton sb_notifaction;

    @Override
    public int getContentViewId() {
        return R.layout.activity_security_setting;
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        new ToolbarHelper(this).setTitle(getString(R.string.txt_security_setting_activity_title));
        // When no fingerprint manager is available the whole row is hidden, but initData still
        // loads the stored fingerprint value into its switch.
        mRlFingerprint.setVisibility(FingerprintHelper.getFingerprintManager(this) != null ? View.VISIBLE : View.GONE);
        mFlPassword.setOnClickListener(this);
        mFlFingerprint.setOnClickListener(this);
        fl_notifaction.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mSbPassword.setChecked(isPasswordLockOn());
        mSbFingerprint.setChecked(PreferenceStore.getInstance().getBoolean("security_fingerprint", false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notification state is the system's; it may have changed in the settings app.
        sb_notifaction.setChecked(NotificationManagerCompat.from(this).areNotificationsEnabled());
    }

    /** Whether the password lock is on: the stored value decrypts to "true". */
    public static boolean isPasswordLockOn() {
        // An unset key yields "", which counts as off.
        String stored = PreferenceStore.getInstance().getString("security_password_new", "");
        // The empty check keeps an unset value away from decrypt; any decrypted text other than
        // exactly "true", including "false", means the lock is off.
        return stored != null && !stored.isEmpty() && "true".equals(CryptoHelper.getInstance().decrypt(stored));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_password) {
            // The tap lands on the surrounding frame, so the switch is flipped here and saved in
            // the same step, keeping shown and stored state equal. The password flag is stored as
            // the encrypted text of "true" or "false".
            boolean on = !mSbPassword.isChecked();
            mSbPassword.setChecked(on);
            PreferenceStore.getInstance().put("security_password_new", CryptoHelper.getInstance().encrypt(String.valueOf(on)));
        } else if (id == R.id.fl_fingerprint) {
            boolean on = !mSbFingerprint.isChecked();
            mSbFingerprint.setChecked(on);
            // Unlike the password flag, the fingerprint flag is stored as a plain boolean.
            PreferenceStore.getInstance().put("security_fingerprint", on);
        } else if (id == R.id.fl_notifaction) {
            Intent intent;
            // From Android 8.0 (API 26) the app's own notification page can be opened directly;
            // earlier versions lack that action, so the app details page is opened through a
            // "package:" URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(android.net.Uri.fromParts("package", getPackageName(), null));
            }
            startActivity(intent);
        }
    }
}
