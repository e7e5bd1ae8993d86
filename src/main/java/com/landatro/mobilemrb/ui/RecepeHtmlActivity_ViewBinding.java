/*
 * Assigns the activity's progress bar, web view and status bar fields from views found by id in
 * the source view; a missing view or one of the wrong type makes lookup fail with the quoted field
 * name.
 */
package com.landatro.mobilemrb.ui;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.smtt.sdk.WebView;

public class RecepeHtmlActivity_ViewBinding implements Unbinder {
  private RecepeHtmlActivity target;

  public RecepeHtmlActivity_ViewBinding(RecepeHtmlActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
  }

  @Override
  public void unbind() {
    RecepeHtmlActivity target = this.target;
    // A second unbind throws because the first one clears the target; the fields are nulled so the
    // activity no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mWebView = null;
    target.mStatusBar = null;
  }
}
