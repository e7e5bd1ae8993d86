/*
 * Binds DownLoadActivity's views in the ButterKnife manner. The constructor finds the progress bar
 * and three buttons in the source view, stores them in the activity's fields, and sends each
 * button's clicks through a DebouncingOnClickListener to target.onClick. unbind clears those
 * fields and listeners once, and throws if called again.
 */
package com.landatro.mobilemrb.common.download;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class DownLoadActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private DownLoadActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View downloadButtonView;
  private View continueButtonView;
  private View cancelButtonView;

  public DownLoadActivity_ViewBinding(final DownLoadActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail with an exception naming the field when the id is absent from
    // the layout.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.downloadButton, "field 'downloadButton' and method 'onClick'");
    target.downloadButton = Utils.castView(view, R.id.downloadButton, "field 'downloadButton'", Button.class);
    downloadButtonView = view;
    // The debouncing listener drops a click that arrives right after another one before passing it
    // on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_button, "field 'continue_button' and method 'onClick'");
    target.continue_button = Utils.castView(view, R.id.continue_button, "field 'continue_button'", Button.class);
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id comes from a different R class than the other views, matching the activity's
    // @BindView.
    view = Utils.findRequiredView(source, com.tencent.qcloud.tim.uikit.R.id.cancel_button, "field 'cancel_button' and method 'onClick'");
    target.cancel_button = Utils.castView(view, com.tencent.qcloud.tim.uikit.R.id.cancel_button, "field 'cancel_button'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DownLoadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.downloadButton = null;
    target.continue_button = null;
    target.cancel_button = null;

    // Listeners are detached before the references are dropped, so a later click cannot reach the
    // unbound activity.
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
