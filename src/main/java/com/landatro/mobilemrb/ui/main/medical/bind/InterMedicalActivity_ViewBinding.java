/*
 * Connects InterMedicalActivity's annotated fields to views in a layout and routes clicks on the
 * back icon and the sex row to onViewClicked; unbind reverses all of it. The constructor looks up
 * each id in the source view, and the Utils lookups fail with the given description when a view is
 * missing or has the wrong type. The two clickable views are kept in fields so unbind can remove
 * their listeners. unbind works once: a second call finds target null and throws.
 */
package com.landatro.mobilemrb.ui.main.medical.bind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class InterMedicalActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private InterMedicalActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View ivResetBackView;

  private View tvSexView;

  /**
   * source is the root view searched for each id.
   */
  public InterMedicalActivity_ViewBinding(final InterMedicalActivity target, View source) {
    this.target = target;

    View view;
    // The description string is what the error message shows if this required view is missing.
    view = Utils.findRequiredView(source, R.id.iv_reset_back, "field 'ivResetBack' and method 'onViewClicked'");
    target.ivResetBack = Utils.castView(view, R.id.iv_reset_back, "field 'ivResetBack'", ImageView.class);
    ivResetBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding the click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast to TextView in one call.
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.btnBindMedical = Utils.findRequiredViewAsType(source, R.id.btn_bind_medical, "field 'btnBindMedical'", Button.class);
    target.editInvitation = Utils.findRequiredViewAsType(source, R.id.edit_invitation, "field 'editInvitation'", EditText.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editIdCard = Utils.findRequiredViewAsType(source, R.id.edit_id_card, "field 'editIdCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onViewClicked'");
    target.tvSex = Utils.castView(view, R.id.tv_sex, "field 'tvSex'", TextView.class);
    tvSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_bindview = Utils.findRequiredViewAsType(source, R.id.tv_bind_view, "field 'tv_bindview'", TextView.class);
  }

  @Override
  public void unbind() {
    InterMedicalActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivResetBack = null;
    target.tvTopTitle = null;
    target.btnBindMedical = null;
    target.editInvitation = null;
    target.editName = null;
    target.editIdCard = null;
    target.tvSex = null;
    target.tv_bindview = null;

    // The anonymous listeners capture target, so clearing them drops the views' references back to
    // the activity.
    ivResetBackView.setOnClickListener(null);
    ivResetBackView = null;
    tvSexView.setOnClickListener(null);
    tvSexView = null;
  }
}
