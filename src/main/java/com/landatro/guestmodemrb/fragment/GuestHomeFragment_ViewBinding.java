/*
 * Connects the fragment's annotated view fields to views inside the inflated layout, and clears
 * them again. The constructor stores the fragment and looks up each id under source, casting it to
 * the field's type. findRequiredViewAsType throws, using the given field description, when a view
 * is missing or has another type. unbind is meant to follow the constructor exactly once: it drops
 * the fragment reference and sets each bound field back to null.
 */
package com.landatro.guestmodemrb.fragment;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landatro.mobilemrb.ui.main.home.bz.HomeBzServicesDetail;
import com.landatro.mobilemrb.view.BannerRecyclerView;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.ItemHomeNoticeLayout;
import com.easygroup.ngaripatient.beijinggc.R;
import com.hhl.recyclerviewindicator.LinePageIndicator;

public class GuestHomeFragment_ViewBinding implements Unbinder {
  private GuestHomeFragment target;

  public GuestHomeFragment_ViewBinding(GuestHomeFragment target, View source) {
    this.target = target;

    target.mRcvBanner = Utils.findRequiredViewAsType(source, R.id.rcv_banner, "field 'mRcvBanner'", BannerRecyclerView.class);
    target.mSrfHome = Utils.findRequiredViewAsType(source, R.id.srf_home, "field 'mSrfHome'", SwipeRefreshLayout.class);
    target.mRcvBusiness = Utils.findRequiredViewAsType(source, R.id.rcv_business, "field 'mRcvBusiness'", InsetRecyclerView.class);
    target.mCtvChangeModel = Utils.findRequiredViewAsType(source, R.id.ctv_change_model, "field 'mCtvChangeModel'", CheckedTextView.class);
    target.mLineIndicator = Utils.findRequiredViewAsType(source, R.id.line_indicator, "field 'mLineIndicator'", LinePageIndicator.class);
    target.layout_notice = Utils.findRequiredViewAsType(source, R.id.layout_notice, "field 'layout_notice'", ItemHomeNoticeLayout.class);
    // tv_title is looked up with an id from io.rong.imkit.R rather than the app's own R, matching
    // the annotation on the field.
    target.tv_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mTsNotice = Utils.findRequiredViewAsType(source, R.id.ts_notice, "field 'mTsNotice'", TextSwitcher.class);
    target.servicesBzDetail = Utils.findRequiredViewAsType(source, R.id.services_bz_detail, "field 'servicesBzDetail'", HomeBzServicesDetail.class);
  }

  @Override
  public void unbind() {
    GuestHomeFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvBanner = null;
    target.mSrfHome = null;
    target.mRcvBusiness = null;
    target.mCtvChangeModel = null;
    target.mLineIndicator = null;
    target.layout_notice = null;
    target.tv_title = null;
    target.mTsNotice = null;
    target.servicesBzDetail = null;
  }
}
