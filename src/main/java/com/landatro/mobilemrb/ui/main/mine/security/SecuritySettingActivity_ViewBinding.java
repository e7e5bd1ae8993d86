/*
 * Looks up nine views of SecuritySettingActivity by id in the source view. They are the status
 * bar, three SwitchButtons for password, fingerprint and notification, the three FrameLayouts for
 * those, and the fingerprint and notification rows. Each view is cast to the declared type, so a
 * missing id or a view of another class makes binding throw. unbind nulls all nine fields.
 */
package com.landatro.mobilemrb.ui.main.mine.security;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landatro.mobilemrb.view.SwitchButton;
import com.tencent.qcloud.tim.uikit.R;

public class SecuritySettingActivity_ViewBinding implements Unbinder {
  private SecuritySettingActivity target;

  public SecuritySettingActivity_ViewBinding(SecuritySettingActivity target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    // The sb_password and sb_fingerprint ids are typed SwitchButton here but ImageView in the
    // SafeAnSecuriActivity binding, so each screen's layout must declare the view type its own
    // binding expects.
    target.mSbPassword = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.sb_password, "field 'mSbPassword'", SwitchButton.class);
    target.mFlPassword = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.fl_password, "field 'mFlPassword'", FrameLayout.class);
    target.mSbFingerprint = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.sb_fingerprint, "field 'mSbFingerprint'", SwitchButton.class);
    target.mFlFingerprint = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.fl_fingerprint, "field 'mFlFingerprint'", FrameLayout.class);
    target.mRlFingerprint = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.rl_fingerprint, "field 'mRlFingerprint'", RelativeLayout.class);
    target.rl_notifaction = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.rl_notifaction, "field 'rl_notifaction'", RelativeLayout.class);
    target.fl_notifaction = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.fl_notifaction, "field 'fl_notifaction'", FrameLayout.class);
    target.sb_notifaction = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.sb_notifaction, "field 'sb_notifaction'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    SecuritySettingActivity target = this.target;
    // Bindings can be cleared once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Target is reset before the fields are nulled, so any later unbind call fails fast instead of
    // clearing again.
    target.mStatusBar = null;
    target.mSbPassword = null;
    target.mFlPassword = null;
    target.mSbFingerprint = null;
    target.mFlFingerprint = null;
    target.mRlFingerprint = null;
    target.rl_notifaction = null;
    target.fl_notifaction = null;
    target.sb_notifaction = null;
  }
}
