/*
 * Looks up seven views of SafeAnSecuriActivity by id in the source view and stores them in its
 * fields. findRequiredViewAsType also casts each view to the declared class (ImageView,
 * FrameLayout or RelativeLayout), so a missing id or a view of another type makes binding throw.
 * unbind clears every field.
 */
package com.landatro.mobilemrb.ui.main.mine.security;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class SafeAnSecuriActivity_ViewBinding implements Unbinder {
  private SafeAnSecuriActivity target;

  public SafeAnSecuriActivity_ViewBinding(SafeAnSecuriActivity target, View source) {
    this.target = target;

    // status_bar comes from one R class and the other ids from another. Each id must exist in the
    // layout that was inflated into source.
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mSbPassword = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.sb_password, "field 'mSbPassword'", ImageView.class);
    target.mFlPassword = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.fl_password, "field 'mFlPassword'", FrameLayout.class);
    target.mSbFingerprint = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.sb_fingerprint, "field 'mSbFingerprint'", ImageView.class);
    target.mFlFingerprint = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.fl_fingerprint, "field 'mFlFingerprint'", FrameLayout.class);
    target.mRlFingerprint = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.rl_fingerprint, "field 'mRlFingerprint'", RelativeLayout.class);
    target.rl_jiesuo = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.rl_jiesuo, "field 'rl_jiesuo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SafeAnSecuriActivity target = this.target;
    // Bindings can be cleared once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views.
    target.mStatusBar = null;
    target.mSbPassword = null;
    target.mFlPassword = null;
    target.mSbFingerprint = null;
    target.mFlFingerprint = null;
    target.mRlFingerprint = null;
    target.rl_jiesuo = null;
  }
}
