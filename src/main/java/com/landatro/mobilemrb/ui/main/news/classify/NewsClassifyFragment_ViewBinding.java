/*
 * Binds NewsClassifyFragment's list, refresh layout, empty-state text and last-news text to its
 * fields, finding each by id and casting it to its type. unbind nulls those fields and clears
 * target, so a second call throws. No click listeners are set here, so unbind has none to remove.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class NewsClassifyFragment_ViewBinding implements Unbinder {
  private NewsClassifyFragment target;

  public NewsClassifyFragment_ViewBinding(NewsClassifyFragment target, View source) {
    this.target = target;

    target.mRcvNews = Utils.findRequiredViewAsType(source, R.id.rcv_news, "field 'mRcvNews'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tv_no_shared_report = Utils.findRequiredViewAsType(source, R.id.tv_no_shared_report, "field 'tv_no_shared_report'", TextView.class);
    target.tvLastnews = Utils.findRequiredViewAsType(source, R.id.tv_lastnews, "field 'tvLastnews'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsClassifyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvNews = null;
    target.swipeRefresh = null;
    target.tv_no_shared_report = null;
    target.tvLastnews = null;
  }
}
