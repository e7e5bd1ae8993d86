/*
 * Connects EmrFragment's view fields to views in the given layout by id. Clicks on the add button,
 * the viewport toggle, the filter view and the query-auth view go to the fragment's onViewClicked,
 * and unbind undoes all of it. Every lookup is required, so a missing id or a wrong view type
 * makes construction fail. The four clickable views are also kept here so that unbind can remove
 * their listeners.
 */
package com.landatro.mobilemrb.ui.main.emr;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.landatro.mobilemrb.view.PlaceholderLayout;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.material.tabs.TabLayout;

public class EmrFragment_ViewBinding implements Unbinder {
    private EmrFragment target;

    /**
     * Held only so that unbind can detach the click listeners, each of which captures the
     * fragment.
     */
    private View viewIvAdd;
    private View viewCtvViewport;
    private View viewTvFilter;
    private View viewTvQutryauth;

    /**
     * source is the root searched for ids. Target fields are written directly, so they must not be
     * private in EmrFragment.
     */
    public EmrFragment_ViewBinding(final EmrFragment target, View source) {
        this.target = target;

        View view;
        target.mLlTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'mLlTab'", LinearLayout.class);
        target.mTlPatient = Utils.findRequiredViewAsType(source, R.id.tl_patient, "field 'mTlPatient'", TabLayout.class);
        target.mVpEmr = Utils.findRequiredViewAsType(source, R.id.vp_emr, "field 'mVpEmr'", ViewPager.class);
        // Each clickable view is looked up once as a plain View and then cast for the field, so
        // the same instance receives the listener.
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
        target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
        viewIvAdd = view;
        // Debouncing drops rapid repeat clicks, so a double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ctv_viewport, "field 'mCtvViewport' and method 'onViewClicked'");
        target.mCtvViewport = Utils.castView(view, R.id.ctv_viewport, "field 'mCtvViewport'", CheckedTextView.class);
        viewCtvViewport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The stub itself is bound, and inflating it is left to the fragment.
        target.mVsTab = Utils.findRequiredViewAsType(source, R.id.vs_tab, "field 'mVsTab'", ViewStub.class);
        view = Utils.findRequiredView(source, R.id.tv_filter, "field 'mTvFilter' and method 'onViewClicked'");
        target.mTvFilter = Utils.castView(view, R.id.tv_filter, "field 'mTvFilter'", TextView.class);
        viewTvFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLayoutPlaceholder = Utils.findRequiredViewAsType(source, R.id.layout_placeholder, "field 'mLayoutPlaceholder'", PlaceholderLayout.class);
        // This id comes from another package's R class, not the app's own.
        target.tv_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_qutryauth, "field 'tvQutryauth' and method 'onViewClicked'");
        target.tvQutryauth = Utils.castView(view, R.id.tv_qutryauth, "field 'tvQutryauth'", TextView.class);
        viewTvQutryauth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        EmrFragment target = this.target;
        // Nulling target before anything else makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlTab = null;
        target.mTlPatient = null;
        target.mVpEmr = null;
        target.mIvAdd = null;
        target.mCtvViewport = null;
        target.mVsTab = null;
        target.mTvFilter = null;
        target.mLayoutPlaceholder = null;
        target.tv_title = null;
        target.tvQutryauth = null;

        // Removing the listeners drops the references they hold to the fragment, so these views no
        // longer keep it reachable.
        viewIvAdd.setOnClickListener(null);
        viewIvAdd = null;
        viewCtvViewport.setOnClickListener(null);
        viewCtvViewport = null;
        viewTvFilter.setOnClickListener(null);
        viewTvFilter = null;
        viewTvQutryauth.setOnClickListener(null);
        viewTvQutryauth = null;
    }
}
