/*
 * Wires a RegisterActivity's view fields and click handlers to views found inside a source view,
 * and undoes that wiring on unbind. The constructor looks up sixteen required views by id and
 * casts each one to its field's widget type. Four of them (page close, agreement text, private
 * text and register explanation) are also kept in fields of this binding and get a debouncing
 * click listener that forwards to target.onViewClicked. unbind() may run only once: it nulls every
 * target field, detaches the four listeners and drops the held views, and a second call throws
 * because target is already null.
 */
package com.landatro.mobilemrb.ui.register;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import io.rong.imkit.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  private RegisterActivity target;

  /**
   * Held so unbind can remove the click listener without looking the view up again; the same holds
   * for the three view fields below.
   */
  private View viewIvPageClose;

  private View viewTvAgreement;

  private View viewTvPrivate;

  private View viewTvRegisterExplain;

  /**
   * Precondition: source must contain every id used below, or the required lookup fails. The
   * quoted descriptions name the field (and method) so that such a failure says which binding was
   * missing.
   */
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The title id comes from the io.rong.imkit R class, while every other id comes from the app's
    // own R class.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Looked up and cast in two steps because this one view both fills a target field and receives
    // a click listener.
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.iv_page_close, "field 'mIvPageClose' and method 'onViewClicked'");
    target.mIvPageClose = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.iv_page_close, "field 'mIvPageClose'", ImageView.class);
    viewIvPageClose = view;
    // The debouncing listener drops a click that follows another one too quickly; all four
    // listeners call the same onViewClicked, so that method must switch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTxtLayoutPhone = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.txt_layout_phone, "field 'mTxtLayoutPhone'", TextInputLayout.class);
    target.mEtAuth = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.et_auth, "field 'mEtAuth'", EditText.class);
    target.mTxtLayoutAuth = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.txt_layout_auth, "field 'mTxtLayoutAuth'", TextInputLayout.class);
    target.mTvObtainAuth = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_obtain_auth, "field 'mTvObtainAuth'", TextView.class);
    target.mTvSetHint = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_set_hint, "field 'mTvSetHint'", TextView.class);
    target.mEtPswd = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.et_pswd, "field 'mEtPswd'", EditText.class);
    target.mTxtLayoutPswd = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.txt_layout_pswd, "field 'mTxtLayoutPswd'", TextInputLayout.class);
    target.mCtvAgreement = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.ctv_agreement, "field 'mCtvAgreement'", CheckBox.class);
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_agreement, "field 'mTvAgreement' and method 'onViewClicked'");
    target.mTvAgreement = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBtnRegister = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.btn_register, "field 'mBtnRegister'", Button.class);
    target.liner_private = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.liner_private, "field 'liner_private'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_private, "field 'tv_private' and method 'onViewClicked'");
    target.tv_private = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.tv_private, "field 'tv_private'", TextView.class);
    viewTvPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_register_explain, "field 'tvRegisterExplain' and method 'onViewClicked'");
    target.tvRegisterExplain = Utils.castView(view, com.easygroup.ngaripatient.beijinggc.R.id.tv_register_explain, "field 'tvRegisterExplain'", TextView.class);
    viewTvRegisterExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Reads target into a local first so the check and the field clearing below work on one
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind call hit the check above.
    this.target = null;

    target.mTvTitle = null;
    target.mIvPageClose = null;
    target.mEtPhone = null;
    target.mTxtLayoutPhone = null;
    target.mEtAuth = null;
    target.mTxtLayoutAuth = null;
    target.mTvObtainAuth = null;
    target.mTvSetHint = null;
    target.mEtPswd = null;
    target.mTxtLayoutPswd = null;
    target.mCtvAgreement = null;
    target.mTvAgreement = null;
    target.mBtnRegister = null;
    target.liner_private = null;
    target.tv_private = null;
    target.tvRegisterExplain = null;

    // Removing the listener breaks the link from the view to the anonymous listener, which
    // captures target.
    viewIvPageClose.setOnClickListener(null);
    viewIvPageClose = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
    viewTvPrivate.setOnClickListener(null);
    viewTvPrivate = null;
    viewTvRegisterExplain.setOnClickListener(null);
    viewTvRegisterExplain = null;
  }
}
