/*
 * Binds the views of FilterFragment's layout by id into its package-visible fields and routes the
 * reset and filter buttons to its onViewClicked, then undoes all of it on unbind. ButterKnife.bind
 * in FilterFragment.initView creates this binding, and FilterFragment.onDestroy calls unbind
 * through the stored Unbinder.
 */
package com.landatro.mobilemrb.ui.main.emr.filter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.landatro.mobilemrb.view.MultiLineRadioGroup;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.flexbox.FlexboxLayout;

public class FilterFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which makes a second unbind throw.
   */
  private FilterFragment target;

  /**
   * Button views kept only so unbind can remove the click listeners installed here.
   */
  private View btnResetView;
  private View btnFilterView;

  public FilterFragment_ViewBinding(final FilterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, so layout ids and field types must match.
    target.mFlEmrClassify = Utils.findRequiredViewAsType(source, R.id.fl_emr_classify, "field 'mFlEmrClassify'", FlexboxLayout.class);
    target.mFlVisitClassify = Utils.findRequiredViewAsType(source, R.id.fl_visit_classify, "field 'mFlVisitClassify'", FlexboxLayout.class);
    target.mFlVisitTime = Utils.findRequiredViewAsType(source, R.id.fl_visit_time, "field 'mFlVisitTime'", FlexboxLayout.class);
    // The reset button is looked up once as a plain View so the same reference serves the field
    // cast, the stored copy and the listener.
    View view = Utils.findRequiredView(source, R.id.btn_reset, "field 'mBtnReset' and method 'onViewClicked'");
    target.mBtnReset = Utils.castView(view, R.id.btn_reset, "field 'mBtnReset'", Button.class);
    this.btnResetView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its queued
    // re-enable, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The filter button is routed the same way; onViewClicked tells the two apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'mBtnFilter' and method 'onViewClicked'");
    target.mBtnFilter = Utils.castView(view, R.id.btn_filter, "field 'mBtnFilter'", Button.class);
    this.btnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Remaining checkboxes, the diagnosis group and its title; a missing one fails the whole bind.
    target.mCbEmrUnlimited = Utils.findRequiredViewAsType(source, R.id.cb_emr_unlimited, "field 'mCbEmrUnlimited'", CheckBox.class);
    target.mCbHospital = Utils.findRequiredViewAsType(source, R.id.cb_hospital, "field 'mCbHospital'", CheckBox.class);
    target.mCbSelf = Utils.findRequiredViewAsType(source, R.id.cb_self, "field 'mCbSelf'", CheckBox.class);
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
    target.medicalGroup = Utils.findRequiredViewAsType(source, R.id.medical_group, "field 'medicalGroup'", MultiLineRadioGroup.class);
    target.tvVisitDia = Utils.findRequiredViewAsType(source, R.id.tv_visit_diagnosis, "field 'tvVisitDia'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the destroyed view hierarchy.
    target.mFlEmrClassify = null;
    target.mFlVisitClassify = null;
    target.mFlVisitTime = null;
    target.mBtnReset = null;
    target.mBtnFilter = null;
    target.mCbEmrUnlimited = null;
    target.mCbHospital = null;
    target.mCbSelf = null;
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
    target.medicalGroup = null;
    target.tvVisitDia = null;
    // Listeners are removed before the references are dropped, so the buttons stop calling into
    // the fragment.
    this.btnResetView.setOnClickListener(null);
    this.btnResetView = null;
    this.btnFilterView.setOnClickListener(null);
    this.btnFilterView = null;
  }
}
