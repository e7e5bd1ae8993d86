/*
 * Butter Knife binding for SingleReportTypeEmrActivity. The constructor finds each required view
 * in source, assigns it to the activity's package-visible fields and routes back-button clicks to
 * onViewClicked through a debouncing listener. unbind reverses all of this and may run only once.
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

public class SingleReportTypeEmrActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private SingleReportTypeEmrActivity target;

    /**
     * Kept so unbind can detach the click listener it installed.
     */
    private View backView;

    public SingleReportTypeEmrActivity_ViewBinding(final SingleReportTypeEmrActivity target, View source) {
        this.target = target;

        View view;
        // status_bar and iv_back come from the imported UI-kit R class, and the other ids from the
        // app's own R; each findRequired call throws if its id is missing from the layout.
        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mLlTab = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.ll_tab, "field 'mLlTab'", LinearLayout.class);
        target.mTlReport = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tl_report, "field 'mTlReport'", TabLayout.class);
        target.mVpEmr = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.vp_emr, "field 'mVpEmr'", ViewPager.class);
        target.mLayoutPlaceholder = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.layout_placeholder, "field 'mLayoutPlaceholder'", PlaceholderLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one double tap does not call
        // onBackPressed twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SingleReportTypeEmrActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.mLlTab = null;
        target.mTlReport = null;
        target.mVpEmr = null;
        target.mLayoutPlaceholder = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
