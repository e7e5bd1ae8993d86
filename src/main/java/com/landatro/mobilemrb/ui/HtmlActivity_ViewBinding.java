/*
 * Binds HtmlActivity's view fields to views found under a root view when constructed, and sets
 * them back to null on unbind. Each lookup goes by id and checks the view's class, so the layout
 * must contain every one of these ids with the right type.
 */
package com.landatro.mobilemrb.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.smtt.sdk.WebView;

/**
 * Fills HtmlActivity's @BindView fields from the given root view; a missing view or a view of
 * another class throws here. unbind() clears them again.
 */
public class HtmlActivity_ViewBinding implements Unbinder {
  private HtmlActivity target;

  public HtmlActivity_ViewBinding(HtmlActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // The status bar is taken as a plain View, so no class check is made for it.
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.tv_reload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tv_reload'", TextView.class);
    target.liner_error_page = Utils.findRequiredViewAsType(source, R.id.liner_error_page, "field 'liner_error_page'", LinearLayout.class);
    // This id comes from a different R class than the other ids. The root must therefore hold the
    // fl_video view from that package.
    target.mLayout = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.fl_video, "field 'mLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HtmlActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the activity once unbind
    // returns.
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.mStatusBar = null;
    target.tv_reload = null;
    target.liner_error_page = null;
    target.mLayout = null;
  }
}
