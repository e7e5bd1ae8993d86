/*
 * Connects a HomeSjtFragment to the views in its inflated layout. The constructor looks up each
 * required view by ID, casts it to the field's type and stores it on the fragment, then wires the
 * change-model checkbox to the fragment's onViewClicked. unbind reverses this by nulling every
 * field and detaching the click listener, and it may run only once per binding.
 */
package com.landatro.mobilemrb.ui.main.home.sjt;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.landatro.mobilemrb.view.BannerRecyclerView;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.ItemHomeNoticeLayout;
import com.easygroup.ngaripatient.beijinggc.R;
import com.hhl.recyclerviewindicator.LinePageIndicator;

/**
 * Holds the fragment only until unbind, so a non-null target marks a live binding.
 */
public class HomeSjtFragment_ViewBinding implements Unbinder {
  private HomeSjtFragment target;

  /**
   * The view is kept here as well as on the fragment so that unbind can still reach it to remove
   * its click listener after the fragment field is nulled.
   */
  private View changeModelView;

  public HomeSjtFragment_ViewBinding(final HomeSjtFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the ID is absent from source, so
    // every view listed here must exist in the layout. This one view is both stored and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.ctv_change_model, "field 'mCtvChangeModel' and method 'onViewClicked'");
    target.mCtvChangeModel = Utils.castView(view, R.id.ctv_change_model, "field 'mCtvChangeModel'", CheckedTextView.class);
    changeModelView = view;
    // The debouncing listener drops clicks that arrive too soon after a previous one, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    // Each remaining view is looked up and cast in one step. A view whose class differs from the
    // requested type fails here rather than later in the fragment.
    target.mSrfHome = Utils.findRequiredViewAsType(source, R.id.srf_home, "field 'mSrfHome'", SwipeRefreshLayout.class);
    target.mRcvBanner = Utils.findRequiredViewAsType(source, R.id.rcv_banner, "field 'mRcvBanner'", BannerRecyclerView.class);
    target.mRcvBusiness = Utils.findRequiredViewAsType(source, R.id.rcv_business, "field 'mRcvBusiness'", InsetRecyclerView.class);
    target.mLineIndicator = Utils.findRequiredViewAsType(source, R.id.line_indicator, "field 'mLineIndicator'", LinePageIndicator.class);
    target.mTsNotice = Utils.findRequiredViewAsType(source, R.id.ts_notice, "field 'mTsNotice'", TextSwitcher.class);
    target.layout_notice = Utils.findRequiredViewAsType(source, R.id.layout_notice, "field 'layout_notice'", ItemHomeNoticeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tvPatientPro = Utils.findRequiredViewAsType(source, R.id.tv_patient_pro, "field 'tvPatientPro'", TextView.class);
    target.tvProcedureBot = Utils.findRequiredViewAsType(source, R.id.tv_procedure_bot, "field 'tvProcedureBot'", TextView.class);
    target.tvPatientNumber = Utils.findRequiredViewAsType(source, R.id.tv_patient_number, "field 'tvPatientNumber'", TextView.class);
    target.patientDetail = Utils.findRequiredViewAsType(source, R.id.patient_detail, "field 'patientDetail'", HomeSjtPatientDetail.class);
    target.servicesDetail = Utils.findRequiredViewAsType(source, R.id.services_detail, "field 'servicesDetail'", HomeSjtServicesDetail.class);
    target.llNavigation = Utils.findRequiredViewAsType(source, R.id.ll_navigation, "field 'llNavigation'", LinearLayout.class);
    target.llHomePhone = Utils.findRequiredViewAsType(source, R.id.ll_home_phone, "field 'llHomePhone'", LinearLayout.class);
    target.rlHomeSearch = Utils.findRequiredViewAsType(source, R.id.rl_home_search, "field 'rlHomeSearch'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeSjtFragment target = this.target;
    // A second call to unbind reaches this check and throws, so the clearing below runs at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views so the binding stops pointing at the fragment, while
    // the local copy is still used below.
    this.target = null;

    target.mCtvChangeModel = null;
    target.mSrfHome = null;
    target.mRcvBanner = null;
    target.mRcvBusiness = null;
    target.mLineIndicator = null;
    target.mTsNotice = null;
    target.layout_notice = null;
    target.tv_title = null;
    target.tvPatientPro = null;
    target.tvProcedureBot = null;
    target.tvPatientNumber = null;
    target.patientDetail = null;
    target.servicesDetail = null;
    target.llNavigation = null;
    target.llHomePhone = null;
    target.rlHomeSearch = null;

    // Removing the listener drops the anonymous class that captures the fragment, so the view no
    // longer keeps the fragment reachable.
    changeModelView.setOnClickListener(null);
    changeModelView = null;
  }
}
