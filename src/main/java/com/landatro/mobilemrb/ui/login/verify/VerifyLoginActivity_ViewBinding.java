/*
 * ButterKnife binding that finds each annotated view in the inflated layout, writes it into the
 * activity's fields, and routes clicks on the three clickable views to the one onClick, which
 * branches on the view id. The constructor keeps those three views so that unbind can clear the
 * fields and detach the listeners, and unbind may run only once.
 */
package com.landatro.mobilemrb.ui.login.verify;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class VerifyLoginActivity_ViewBinding implements Unbinder {
  private VerifyLoginActivity target;

  private View btnLoginClick;
  private View pswdActionClick;
  private View switchAccountClick;

  public VerifyLoginActivity_ViewBinding(VerifyLoginActivity target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, com.tencent.qcloud.tim.uikit.R.id.status_bar, "field 'mStatusBar'");
    target.mLayoutPswd = Utils.findRequiredViewAsType(source, R.id.layout_pswd, "field 'mLayoutPswd'", LinearLayout.class);
    target.mEtPswd = Utils.findRequiredViewAsType(source, R.id.et_pswd, "field 'mEtPswd'", EditText.class);
    target.mTvLoginName = Utils.findRequiredViewAsType(source, R.id.tv_loginName, "field 'mTvLoginName'", TextView.class);
    View view;
    // findRequiredView throws when the id is absent, with a message naming the field and method;
    // castView then requires a TextView.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", TextView.class);
    btnLoginClick = view;
    // The debouncing listener ignores a rapid second tap, so one tap does not run the password
    // check or start an activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pswd_action, "field 'mTvPswdAction' and method 'onClick'");
    target.mTvPswdAction = Utils.castView(view, R.id.tv_pswd_action, "field 'mTvPswdAction'", TextView.class);
    pswdActionClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mLayoutFingerprint = Utils.findRequiredViewAsType(source, R.id.layout_fingerprint, "field 'mLayoutFingerprint'", LinearLayout.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    // Switch account has no field, only a click binding.
    view = Utils.findRequiredView(source, R.id.tv_switchAccount, "method 'onClick'");
    switchAccountClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VerifyLoginActivity target = this.target;
    // The cleared target marks that bindings were already released, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mLayoutPswd = null;
    target.mEtPswd = null;
    target.mTvLoginName = null;
    target.mBtnLogin = null;
    target.mTvPswdAction = null;
    target.mLayoutFingerprint = null;
    target.mTvTip = null;

    // Removing the listeners from the held views breaks their references back to the activity.
    btnLoginClick.setOnClickListener(null);
    btnLoginClick = null;
    pswdActionClick.setOnClickListener(null);
    pswdActionClick = null;
    switchAccountClick.setOnClickListener(null);
    switchAccountClick = null;
  }
}
