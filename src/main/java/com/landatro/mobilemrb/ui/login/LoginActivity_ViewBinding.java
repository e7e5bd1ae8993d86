/*
 * Looks up the login screen's views in a root view and stores them in the activity's fields, and
 * sends clicks from six of those views to the activity's single onViewClicked handler. The
 * constructor does all lookups and wiring at once. unbind reverses it: it clears the activity's
 * fields and removes the six listeners. The six private View fields exist only so unbind can still
 * reach those views after the activity's fields are cleared. unbind may run only once; a second
 * call throws.
 */
package com.landatro.mobilemrb.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import io.rong.imkit.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, so null here means the bindings are
   * already released.
   */
  private LoginActivity target;

  /**
   * This and the five fields below each hold the same view as one clickable target field, so
   * unbind can detach its listener after the target's fields are nulled.
   */
  private View registerView;

  private View resetPswdView;

  private View weixinLoginView;

  private View guestBackView;

  private View agreementView;

  private View privateView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from source or the view is not of the given
    // class; the quoted text names the field in that failure message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTxtLayoutPhone = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.txt_layout_phone, "field 'mTxtLayoutPhone'", TextInputLayout.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTxtLayoutPswd = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.txt_layout_pswd, "field 'mTxtLayoutPswd'", TextInputLayout.class);
    target.mEtPswd = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.et_pswd, "field 'mEtPswd'", EditText.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.btn_login, "field 'mBtnLogin'", Button.class);
    // Clickable views are found untyped first and then cast, so the same View can be kept for
    // unbind and given a listener; the description names both the field and the click method for
    // error messages.
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_register, "field 'mTvRegister' and method 'onViewClicked'");
    target.mTvRegister = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.tv_register, "field 'mTvRegister'", TextView.class);
    registerView = view;
    // The debouncing listener filters rapid repeat clicks and forwards the rest to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same onViewClicked with the clicked view, so the activity
        // must tell them apart by that view, such as by its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_reset_pswd, "field 'mTvResetPswd' and method 'onViewClicked'");
    target.mTvResetPswd = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.tv_reset_pswd, "field 'mTvResetPswd'", TextView.class);
    resetPswdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two layouts and tvSplit are bound for display only and get no listener.
    target.liner_fs = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.liner_fs, "field 'liner_fs'", LinearLayout.class);
    target.liner_weixin = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.liner_weixin, "field 'liner_weixin'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.liner_weixin_login, "field 'liner_weixin_login' and method 'onViewClicked'");
    target.liner_weixin_login = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.liner_weixin_login, "field 'liner_weixin_login'", LinearLayout.class);
    weixinLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSplit = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_split, "field 'tvSplit'", TextView.class);
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.ll_guest_back, "field 'llGuestBack' and method 'onViewClicked'");
    target.llGuestBack = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.ll_guest_back, "field 'llGuestBack'", LinearLayout.class);
    guestBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkbox is bound without a listener; clicks on the agreement text beside it go through
    // onViewClicked instead.
    target.mCtvAgreement = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.ctv_agreement, "field 'mCtvAgreement'", CheckBox.class);
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_private, "field 'tvPrivate' and method 'onViewClicked'");
    target.tvPrivate = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.tv_private, "field 'tvPrivate'", TextView.class);
    privateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Reading and clearing target before anything else makes a repeated unbind fail fast instead
    // of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not use any of these view fields.
    target.mTvTitle = null;
    target.mTxtLayoutPhone = null;
    target.mEtPhone = null;
    target.mTxtLayoutPswd = null;
    target.mEtPswd = null;
    target.mBtnLogin = null;
    target.mTvRegister = null;
    target.mTvResetPswd = null;
    target.liner_fs = null;
    target.liner_weixin = null;
    target.liner_weixin_login = null;
    target.tvSplit = null;
    target.llGuestBack = null;
    target.mCtvAgreement = null;
    target.tvAgreement = null;
    target.tvPrivate = null;

    // Each anonymous listener holds the activity through the captured target, so removing it lets
    // the activity be freed even if the views outlive it.
    registerView.setOnClickListener(null);
    registerView = null;
    resetPswdView.setOnClickListener(null);
    resetPswdView = null;
    weixinLoginView.setOnClickListener(null);
    weixinLoginView = null;
    guestBackView.setOnClickListener(null);
    guestBackView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    privateView.setOnClickListener(null);
    privateView = null;
  }
}
