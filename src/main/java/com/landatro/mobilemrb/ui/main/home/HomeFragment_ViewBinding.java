/*
 * Binds HomeFragment's view fields to the fragment's layout and sends taps on the change-model
 * view to the fragment's onViewClicked; unbind reverses both. All thirteen lookups are required,
 * so the layout must contain every id or construction throws. Only the change-model view gets a
 * listener, which is why it alone is also kept in a field.
 */
package com.landatro.mobilemrb.ui.main.home;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.landatro.mobilemrb.ui.main.home.bz.HomeBzServicesDetail;
import com.landatro.mobilemrb.ui.main.home.jxsryy.HomePatientDetail;
import com.landatro.mobilemrb.view.BannerRecyclerView;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.ItemHomeNoticeLayout;
import com.landatro.mobilemrb.view.ItemHomeRecordLayout;
import com.easygroup.ngaripatient.beijinggc.R;
import com.hhl.recyclerviewindicator.LinePageIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared to null by the first unbind, which is how a repeated call is detected.
     */
    private HomeFragment target;

    /**
     * Stored only so unbind can detach its click listener.
     */
    private View changeModelView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click wiring: the view is found once, then
        // cast.
        view = Utils.findRequiredView(source, R.id.ctv_change_model, "field 'mCtvChangeModel' and method 'onViewClicked'");
        // Throws if the layout element at this id is not a CheckedTextView.
        target.mCtvChangeModel = Utils.castView(view, R.id.ctv_change_model, "field 'mCtvChangeModel'", CheckedTextView.class);
        changeModelView = view;
        // Debounced, so a rapid double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Custom view classes are checked by type here, so changing a layout tag to a different
        // class makes binding fail at once.
        target.mSrfHome = Utils.findRequiredViewAsType(source, R.id.srf_home, "field 'mSrfHome'", SwipeRefreshLayout.class);
        target.mRcvBanner = Utils.findRequiredViewAsType(source, R.id.rcv_banner, "field 'mRcvBanner'", BannerRecyclerView.class);
        target.mRcvBusiness = Utils.findRequiredViewAsType(source, R.id.rcv_business, "field 'mRcvBusiness'", InsetRecyclerView.class);
        target.mLineIndicator = Utils.findRequiredViewAsType(source, R.id.line_indicator, "field 'mLineIndicator'", LinePageIndicator.class);
        target.mTsNotice = Utils.findRequiredViewAsType(source, R.id.ts_notice, "field 'mTsNotice'", TextSwitcher.class);
        target.mLayoutLatestRecord = Utils.findRequiredViewAsType(source, R.id.layout_latest_record, "field 'mLayoutLatestRecord'", ItemHomeRecordLayout.class);
        target.mLayoutDynamicRecord = Utils.findRequiredViewAsType(source, R.id.layout_dynamic_record, "field 'mLayoutDynamicRecord'", ItemHomeRecordLayout.class);
        target.layout_notice = Utils.findRequiredViewAsType(source, R.id.layout_notice, "field 'layout_notice'", ItemHomeNoticeLayout.class);
        target.layout_orders = Utils.findRequiredViewAsType(source, R.id.layout_orders, "field 'layout_orders'", ItemHomeRecordLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.patientDetail = Utils.findRequiredViewAsType(source, R.id.patient_detail, "field 'patientDetail'", HomePatientDetail.class);
        target.servicesBzDetail = Utils.findRequiredViewAsType(source, R.id.services_bz_detail, "field 'servicesBzDetail'", HomeBzServicesDetail.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be collected when the fragment instance outlives its
        // view hierarchy.
        target.mCtvChangeModel = null;
        target.mSrfHome = null;
        target.mRcvBanner = null;
        target.mRcvBusiness = null;
        target.mLineIndicator = null;
        target.mTsNotice = null;
        target.mLayoutLatestRecord = null;
        target.mLayoutDynamicRecord = null;
        target.layout_notice = null;
        target.layout_orders = null;
        target.tv_title = null;
        target.patientDetail = null;
        target.servicesBzDetail = null;

        // Detaching the listener removes the view's reference back to the fragment.
        changeModelView.setOnClickListener(null);
        changeModelView = null;
    }
}
