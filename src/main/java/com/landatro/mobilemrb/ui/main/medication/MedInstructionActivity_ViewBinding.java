/*
 * Connects a MedInstructionActivity to the views in its layout. The constructor looks up each view
 * by id and stores it in the matching activity field. It also hooks four clickable views (patient,
 * filter, back and scan) to the activity's onViewClicked through a debouncing listener, and keeps
 * those four views here so unbind can detach their listeners. unbind clears every bound field and
 * may be called only once; a second call throws.
 */
package com.landatro.mobilemrb.ui.main.medication;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.landatro.mobilemrb.view.PlaceholderLayout;
import com.easygroup.ngaripatient.beijinggc.R;

public class MedInstructionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a repeated call.
   */
  private MedInstructionActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View viewTvPatient;

  private View viewTvFilter;

  private View viewIvBack;

  private View viewTvScan;

  public MedInstructionActivity_ViewBinding(final MedInstructionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the quoted text names the field
    // and method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_patient, "field 'mTvPatient' and method 'onViewClicked'");
    target.mTvPatient = Utils.castView(view, R.id.tv_patient, "field 'mTvPatient'", TextView.class);
    viewTvPatient = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are looked up and cast in one step.
    target.mRgViewtype = Utils.findRequiredViewAsType(source, R.id.rg_viewtype_med, "field 'mRgViewtype'", RadioGroup.class);
    target.rbtnMedDoc = Utils.findRequiredViewAsType(source, R.id.rbtn_med_doc, "field 'rbtnMedDoc'", RadioButton.class);
    target.rbtnMedClassify = Utils.findRequiredViewAsType(source, R.id.rbtn_med_classify, "field 'rbtnMedClassify'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'mTvFilter' and method 'onViewClicked'");
    target.mTvFilter = Utils.castView(view, R.id.tv_filter, "field 'mTvFilter'", TextView.class);
    viewTvFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mVpEmr = Utils.findRequiredViewAsType(source, R.id.vp_emr, "field 'mVpEmr'", ViewPager.class);
    target.mLayoutPlaceholder = Utils.findRequiredViewAsType(source, R.id.layout_placeholder, "field 'mLayoutPlaceholder'", PlaceholderLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mSlidLayout = Utils.findRequiredViewAsType(source, R.id.slid_layout, "field 'mSlidLayout'", FrameLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.tencent.qcloud.tim.uikit.R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, com.tencent.qcloud.tim.uikit.R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tv_scan' and method 'onViewClicked'");
    target.tv_scan = Utils.castView(view, R.id.tv_scan, "field 'tv_scan'", TextView.class);
    viewTvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled first, so a second unbind fails at
    // the guard instead of touching fields that are already cleared.
    MedInstructionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPatient = null;
    target.mRgViewtype = null;
    target.rbtnMedDoc = null;
    target.rbtnMedClassify = null;
    target.mTvFilter = null;
    target.mVpEmr = null;
    target.mLayoutPlaceholder = null;
    target.mDrawerLayout = null;
    target.mSlidLayout = null;
    target.mTitle = null;
    target.iv_back = null;
    target.tv_tips = null;
    target.tv_scan = null;

    // Each anonymous listener holds the activity, so removing it from the view drops that
    // reference along with the view fields.
    viewTvPatient.setOnClickListener(null);
    viewTvPatient = null;
    viewTvFilter.setOnClickListener(null);
    viewTvFilter = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvScan.setOnClickListener(null);
    viewTvScan = null;
  }
}
