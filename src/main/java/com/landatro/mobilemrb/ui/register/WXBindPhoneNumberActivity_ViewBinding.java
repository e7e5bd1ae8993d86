/*
 * Binds the views of WXBindPhoneNumberActivity from an inflated root view. The constructor assigns
 * each required view to its field on the target and sends close-icon clicks to the target's
 * onViewClicked. unbind clears those fields and detaches the listener. Each instance can be
 * unbound only once, because unbind nulls target and throws if target is already null.
 */
package com.landatro.mobilemrb.ui.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import io.rong.imkit.R;

public class WXBindPhoneNumberActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private WXBindPhoneNumberActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewIvPageClose;

  public WXBindPhoneNumberActivity_ViewBinding(final WXBindPhoneNumberActivity target, View source) {
    this.target = target;

    View view;
    // The title id comes from the imported R class, while the other ids use the app's own R, so
    // the layout must contain ids from both.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // findRequiredView fails with the description text when the id is missing from the layout, so
    // a layout without this view breaks at bind time rather than later.
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.iv_page_close, "field 'mIvPageClose' and method 'onViewClicked'");
    target.mIvPageClose = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.iv_page_close, "field 'mIvPageClose'", ImageView.class);
    viewIvPageClose = view;
    // The debouncing listener collapses rapid repeat taps on the close icon into one onViewClicked
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTxtLayoutPhone = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.txt_layout_phone, "field 'mTxtLayoutPhone'", TextInputLayout.class);
    target.mEtAuth = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.et_auth, "field 'mEtAuth'", EditText.class);
    target.mTxtLayoutAuth = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.txt_layout_auth, "field 'mTxtLayoutAuth'", TextInputLayout.class);
    target.mTvObtainAuth = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_obtain_auth, "field 'mTvObtainAuth'", TextView.class);
    target.mBtnRegister = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.btn_register, "field 'mBtnRegister'", Button.class);
  }

  @Override
  public void unbind() {
    WXBindPhoneNumberActivity target = this.target;
    // Calling unbind a second time fails here instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvPageClose = null;
    target.mEtPhone = null;
    target.mTxtLayoutPhone = null;
    target.mEtAuth = null;
    target.mTxtLayoutAuth = null;
    target.mTvObtainAuth = null;
    target.mBtnRegister = null;

    // Removing the listener drops the anonymous class's reference to the activity along with the
    // view reference.
    viewIvPageClose.setOnClickListener(null);
    viewIvPageClose = null;
  }
}
