/*
 * Binds HomeRevisionFragment's view fields to its inflated layout, in the style of ButterKnife's
 * generated binders. The constructor looks up each view by id, casts it to the field's type and
 * assigns it to the fragment. The change-model toggle also gets a debounced click listener that
 * calls onViewClicked. unbind undoes this by nulling every field and detaching that listener, and
 * it may be called only once per binding.
 */
package com.landatro.mobilemrb.ui.main.home.jxzl;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.landatro.mobilemrb.ui.main.home.ellyy.HomeEllyyDetail;
import com.landatro.mobilemrb.ui.main.home.jxsryy.HomePatientDetail;
import com.landatro.mobilemrb.view.BannerRecyclerView;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.ItemHomeNoticeLayout;
import com.landatro.mobilemrb.view.ItemHomeRecordLayout;
import com.easygroup.ngaripatient.beijinggc.R;
import com.hhl.recyclerviewindicator.LinePageIndicator;

public class HomeRevisionFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private HomeRevisionFragment fragment;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View changeModelView;

  public HomeRevisionFragment_ViewBinding(HomeRevisionFragment fragment, View view) {
    this.fragment = fragment;
    // findRequiredView throws if the id is absent, using the description string in its message.
    View changeView = Utils.findRequiredView(view, R.id.ctv_change_model, "field 'mCtvChangeModel' and method 'onViewClicked'");
    fragment.mCtvChangeModel = Utils.castView(changeView, R.id.ctv_change_model, "field 'mCtvChangeModel'", CheckedTextView.class);
    changeModelView = changeView;
    // DebouncingOnClickListener ignores rapid repeat taps, so onViewClicked runs once per burst of
    // taps.
    changeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onViewClicked();
      }
    });
    fragment.mSrfHome = Utils.findRequiredViewAsType(view, R.id.srf_home, "field 'mSrfHome'", SwipeRefreshLayout.class);
    fragment.mRcvBanner = Utils.findRequiredViewAsType(view, R.id.rcv_banner, "field 'mRcvBanner'", BannerRecyclerView.class);
    fragment.mRcvBusiness = Utils.findRequiredViewAsType(view, R.id.rcv_business, "field 'mRcvBusiness'", InsetRecyclerView.class);
    fragment.mLineIndicator = Utils.findRequiredViewAsType(view, R.id.line_indicator, "field 'mLineIndicator'", LinePageIndicator.class);
    fragment.mTsNotice = Utils.findRequiredViewAsType(view, R.id.ts_notice, "field 'mTsNotice'", TextSwitcher.class);
    fragment.mLayoutLatestRecord = Utils.findRequiredViewAsType(view, R.id.layout_latest_record, "field 'mLayoutLatestRecord'", ItemHomeRecordLayout.class);
    fragment.mLayoutDynamicRecord = Utils.findRequiredViewAsType(view, R.id.layout_dynamic_record, "field 'mLayoutDynamicRecord'", ItemHomeRecordLayout.class);
    fragment.layout_notice = Utils.findRequiredViewAsType(view, R.id.layout_notice, "field 'layout_notice'", ItemHomeNoticeLayout.class);
    fragment.layout_orders = Utils.findRequiredViewAsType(view, R.id.layout_orders, "field 'layout_orders'", ItemHomeRecordLayout.class);
    // This id comes from the io.rong.imkit R class, not the app's own R, so the layout must
    // include that library's view.
    fragment.tv_title = Utils.findRequiredViewAsType(view, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
    fragment.patientDetail = Utils.findRequiredViewAsType(view, R.id.patient_detail, "field 'patientDetail'", HomePatientDetail.class);
    fragment.servicesDetail = Utils.findRequiredViewAsType(view, R.id.services_detail, "field 'servicesDetail'", HomeServicesDetail.class);
    fragment.serEllyyDetail = Utils.findRequiredViewAsType(view, R.id.ser_ellyy_detail, "field 'serEllyyDetail'", HomeEllyyDetail.class);
  }

  @Override
  public void unbind() {
    HomeRevisionFragment fragment = this.fragment;
    // A second unbind call reaches here and throws.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled, so a repeat call fails at the check above.
    this.fragment = null;

    fragment.mCtvChangeModel = null;
    fragment.mSrfHome = null;
    fragment.mRcvBanner = null;
    fragment.mRcvBusiness = null;
    fragment.mLineIndicator = null;
    fragment.mTsNotice = null;
    fragment.mLayoutLatestRecord = null;
    fragment.mLayoutDynamicRecord = null;
    fragment.layout_notice = null;
    fragment.layout_orders = null;
    fragment.tv_title = null;
    fragment.patientDetail = null;
    fragment.servicesDetail = null;
    fragment.serEllyyDetail = null;

    // Detaching the listener drops the anonymous class's reference to the fragment, so the view no
    // longer keeps it alive.
    changeModelView.setOnClickListener(null);
    changeModelView = null;
  }
}
