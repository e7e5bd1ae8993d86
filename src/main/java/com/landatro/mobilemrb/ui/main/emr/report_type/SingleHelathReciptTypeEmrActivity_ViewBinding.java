/*
 * Fills the activity's view fields from the source view by id when constructed and clears them in
 * unbind. The back button gets a ButterKnife DebouncingOnClickListener that calls onViewClicked.
 * unbind throws IllegalStateException if the bindings were already cleared, so it must run at most
 * once per binding.
 */
package com.landatro.mobilemrb.ui.main.emr.report_type;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.landatro.mobilemrb.view.PlaceholderLayout;
import com.google.android.material.tabs.TabLayout;
import com.tencent.qcloud.tim.uikit.R;

public class SingleHelathReciptTypeEmrActivity_ViewBinding implements Unbinder {
  private SingleHelathReciptTypeEmrActivity target;

  private View backView;

  public SingleHelathReciptTypeEmrActivity_ViewBinding(final SingleHelathReciptTypeEmrActivity target,
      View source) {
    this.target = target;

    View view;
    // R here is the imported uikit class; the other ids use the fully qualified app R.
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mLlTab = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.ll_tab, "field 'mLlTab'", LinearLayout.class);
    target.mTlReport = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tl_report, "field 'mTlReport'", TabLayout.class);
    target.mVpEmr = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.vp_emr, "field 'mVpEmr'", ViewPager.class);
    target.mLayoutPlaceholder = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.layout_placeholder, "field 'mLayoutPlaceholder'", PlaceholderLayout.class);
    // Kept in backView so unbind can remove the listener later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SingleHelathReciptTypeEmrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind call hit the exception above.
    this.target = null;

    target.mStatusBar = null;
    target.mLlTab = null;
    target.mTlReport = null;
    target.mVpEmr = null;
    target.mLayoutPlaceholder = null;

    // Removing the listener drops the back view's reference to the anonymous class that holds the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
