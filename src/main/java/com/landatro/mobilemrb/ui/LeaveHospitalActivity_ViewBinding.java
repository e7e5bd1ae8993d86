/*
 * Generated ButterKnife binding for LeaveHospitalActivity. The constructor looks up each view by
 * id in source, stores it in the activity's fields and wires the ll_go_back view to onViewClicked.
 * unbind reverses both, and a second unbind throws IllegalStateException.
 */
package com.landatro.mobilemrb.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class LeaveHospitalActivity_ViewBinding implements Unbinder {
  private LeaveHospitalActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View viewGoBack;

  public LeaveHospitalActivity_ViewBinding(final LeaveHospitalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a layout change shows up here at bind time.
    target.ivResetBack = Utils.findRequiredViewAsType(source, R.id.iv_reset_back, "field 'ivResetBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_go_back, "field 'llGoBack' and method 'onViewClicked'");
    target.llGoBack = Utils.castView(view, R.id.ll_go_back, "field 'llGoBack'", LinearLayout.class);
    viewGoBack = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.conTopLayout = Utils.findRequiredViewAsType(source, R.id.con_top_layout, "field 'conTopLayout'", ConstraintLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.leaveDate = Utils.findRequiredViewAsType(source, R.id.leave_date, "field 'leaveDate'", TextView.class);
    target.tvHospitalMoney = Utils.findRequiredViewAsType(source, R.id.tv_hospital_money, "field 'tvHospitalMoney'", TextView.class);
    target.llBzoutHospital = Utils.findRequiredViewAsType(source, R.id.ll_bzout_hospital, "field 'llBzoutHospital'", LinearLayout.class);
    target.tvSjtRember = Utils.findRequiredViewAsType(source, R.id.tv_sjt_rember, "field 'tvSjtRember'", TextView.class);
  }

  @Override
  public void unbind() {
    LeaveHospitalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivResetBack = null;
    target.llGoBack = null;
    target.tvTopTitle = null;
    target.conTopLayout = null;
    target.userName = null;
    target.leaveDate = null;
    target.tvHospitalMoney = null;
    target.llBzoutHospital = null;
    target.tvSjtRember = null;

    // Clearing the listener drops the anonymous class's reference to target, so a view that
    // outlives the binding no longer calls into the activity.
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
  }
}
