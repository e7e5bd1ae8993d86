/*
 * Wires FilterMedFragment's annotated fields to views found in the inflated layout, and routes the
 * reset and filter buttons to its onViewClicked. The constructor looks each id up in source,
 * checks its type and assigns the view to the fragment, keeping the two button views so their
 * listeners can be removed later. unbind clears every assigned field, detaches both click
 * listeners and drops the target, so a second unbind throws IllegalStateException.
 */
package com.landatro.mobilemrb.ui.main.medication.filter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.flexbox.FlexboxLayout;

public class FilterMedFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private FilterMedFragment target;

  /**
   * Kept only so unbind can remove the click listener set on the reset button; btnFilterView plays
   * the same role for the filter button.
   */
  private View btnResetView;

  private View btnFilterView;

  public FilterMedFragment_ViewBinding(final FilterMedFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, when the id is missing from source or the view
    // has another type, so the layout must contain every id bound here.
    target.mFlEmrClassify = Utils.findRequiredViewAsType(source, R.id.fl_emr_classify, "field 'mFlEmrClassify'", FlexboxLayout.class);
    target.mFlVisitClassify = Utils.findRequiredViewAsType(source, R.id.fl_visit_classify, "field 'mFlVisitClassify'", FlexboxLayout.class);
    target.mFlVisitTime = Utils.findRequiredViewAsType(source, R.id.fl_visit_time, "field 'mFlVisitTime'", FlexboxLayout.class);
    // One view serves both the field and the click handler, so it is found once and then cast;
    // both buttons forward to the same onViewClicked, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'mBtnReset' and method 'onViewClicked'");
    target.mBtnReset = Utils.castView(view, R.id.btn_reset, "field 'mBtnReset'", Button.class);
    btnResetView = view;
    // DebouncingOnClickListener drops repeated clicks arriving in quick succession, so a rapid
    // double tap triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'mBtnFilter' and method 'onViewClicked'");
    target.mBtnFilter = Utils.castView(view, R.id.btn_filter, "field 'mBtnFilter'", Button.class);
    btnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCbEmrUnlimited = Utils.findRequiredViewAsType(source, R.id.cb_emr_unlimited, "field 'mCbEmrUnlimited'", CheckBox.class);
    target.mCbVisitUnlimited = Utils.findRequiredViewAsType(source, R.id.cb_visit_unlimited, "field 'mCbVisitUnlimited'", CheckBox.class);
    target.mCbClinic = Utils.findRequiredViewAsType(source, R.id.cb_clinic, "field 'mCbClinic'", CheckBox.class);
    target.mCbEmergency = Utils.findRequiredViewAsType(source, R.id.cb_emergency, "field 'mCbEmergency'", CheckBox.class);
    target.mCbInHos = Utils.findRequiredViewAsType(source, R.id.cb_in_hos, "field 'mCbInHos'", CheckBox.class);
    target.mCbExamination = Utils.findRequiredViewAsType(source, R.id.cb_examination, "field 'mCbExamination'", CheckBox.class);
    target.mCbVisitTimeUnlimited = Utils.findRequiredViewAsType(source, R.id.cb_visit_time_unlimited, "field 'mCbVisitTimeUnlimited'", CheckBox.class);
    target.mCbTime1 = Utils.findRequiredViewAsType(source, R.id.cb_time1, "field 'mCbTime1'", CheckBox.class);
    target.mCbTime2 = Utils.findRequiredViewAsType(source, R.id.cb_time2, "field 'mCbTime2'", CheckBox.class);
    target.mCbTime3 = Utils.findRequiredViewAsType(source, R.id.cb_time3, "field 'mCbTime3'", CheckBox.class);
    target.mCbTime4 = Utils.findRequiredViewAsType(source, R.id.cb_time4, "field 'mCbTime4'", CheckBox.class);
    target.mCbTime5 = Utils.findRequiredViewAsType(source, R.id.cb_time5, "field 'mCbTime5'", CheckBox.class);
    target.mCbTimeMore = Utils.findRequiredViewAsType(source, R.id.cb_time_more, "field 'mCbTimeMore'", CheckBox.class);
    target.cb_hospital1 = Utils.findRequiredViewAsType(source, R.id.cb_hospital1, "field 'cb_hospital1'", CheckBox.class);
    target.cb_hospital2 = Utils.findRequiredViewAsType(source, R.id.cb_hospital2, "field 'cb_hospital2'", CheckBox.class);
    target.liner_no = Utils.findRequiredViewAsType(source, R.id.liner_no, "field 'liner_no'", LinearLayout.class);
    target.tv_no = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tv_no'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterMedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else marks the binding as used, so it cannot be cleared
    // twice.
    this.target = null;

    target.mFlEmrClassify = null;
    target.mFlVisitClassify = null;
    target.mFlVisitTime = null;
    target.mBtnReset = null;
    target.mBtnFilter = null;
    target.mCbEmrUnlimited = null;
    target.mCbVisitUnlimited = null;
    target.mCbClinic = null;
    target.mCbEmergency = null;
    target.mCbInHos = null;
    target.mCbExamination = null;
    target.mCbVisitTimeUnlimited = null;
    target.mCbTime1 = null;
    target.mCbTime2 = null;
    target.mCbTime3 = null;
    target.mCbTime4 = null;
    target.mCbTime5 = null;
    target.mCbTimeMore = null;
    target.cb_hospital1 = null;
    target.cb_hospital2 = null;
    target.liner_no = null;
    target.tv_no = null;

    // Removing the listeners stops the button views from calling into the fragment after
    // unbinding.
    btnResetView.setOnClickListener(null);
    btnResetView = null;
    btnFilterView.setOnClickListener(null);
    btnFilterView = null;
  }
}
