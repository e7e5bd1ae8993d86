/*
 * Binds the views of WXRegisterActivity from an inflated root view. The constructor assigns each
 * required view to its field on the target and sends clicks on the close icon and the agreement
 * text to the target's onViewClicked. unbind clears every field and removes both listeners. Each
 * instance can be unbound only once; a second call throws because target is already null.
 */
package com.landatro.mobilemrb.ui.register;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import io.rong.imkit.R;

public class WXRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private WXRegisterActivity target;

  /**
   * Both click-target views are kept only so unbind can remove their listeners.
   */
  private View viewIvPageClose;

  private View viewTvAgreement;

  public WXRegisterActivity_ViewBinding(final WXRegisterActivity target, View source) {
    this.target = target;

    View view;
    // The title id comes from the imported R class, while the rest use the app's R, so the
    // inflated layout must hold ids from both.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // findRequiredView fails with the description text when the id is missing from the layout, so
    // a mismatch shows up at bind time.
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.iv_page_close, "field 'mIvPageClose' and method 'onViewClicked'");
    target.mIvPageClose = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.iv_page_close, "field 'mIvPageClose'", ImageView.class);
    viewIvPageClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtPswd = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.et_pswd, "field 'mEtPswd'", EditText.class);
    target.mTxtLayoutPswd = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.txt_layout_pswd, "field 'mTxtLayoutPswd'", TextInputLayout.class);
    target.mCtvAgreement = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.ctv_agreement, "field 'mCtvAgreement'", CheckBox.class);
    // The agreement text gets the same debounced listener as the close icon; onViewClicked tells
    // the two apart by view id.
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_agreement, "field 'mTvAgreement' and method 'onViewClicked'");
    target.mTvAgreement = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBtnRegister = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.btn_register, "field 'mBtnRegister'", Button.class);
  }

  @Override
  public void unbind() {
    WXRegisterActivity target = this.target;
    // Calling unbind a second time fails here instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvPageClose = null;
    target.mEtPswd = null;
    target.mTxtLayoutPswd = null;
    target.mCtvAgreement = null;
    target.mTvAgreement = null;
    target.mBtnRegister = null;

    // Both listeners are removed so that neither view keeps a reference to the activity through
    // its anonymous class.
    viewIvPageClose.setOnClickListener(null);
    viewIvPageClose = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
  }
}
