/*
 * Generated ButterKnife binding for NoticeDetailHtmlActivity. The constructor assigns the progress
 * bar, WebView and status-bar view from source by required id lookups, and unbind nulls them
 * again, throwing IllegalStateException on a second call. No click listeners are set, so nothing
 * else needs undoing.
 */
package com.landatro.mobilemrb.ui;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.smtt.sdk.WebView;

public class NoticeDetailHtmlActivity_ViewBinding implements Unbinder {
  private NoticeDetailHtmlActivity target;

  public NoticeDetailHtmlActivity_ViewBinding(NoticeDetailHtmlActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
  }

  @Override
  public void unbind() {
    NoticeDetailHtmlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mWebView = null;
    target.mStatusBar = null;
  }
}
