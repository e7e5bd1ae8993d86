/*
 * Fills PlaceholderLayout's two TextView fields by looking up their ids under the given source
 * view. unbind later nulls both fields so the layout drops its view references.
 */
package com.landatro.mobilemrb.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class PlaceholderLayout_ViewBinding implements Unbinder {
  private PlaceholderLayout target;

  @UiThread
  public PlaceholderLayout_ViewBinding(PlaceholderLayout target, View source) {
    this.target = target;

    // This lookup throws if the id is absent or the view is not a TextView.
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mTvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'mTvAction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceholderLayout target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHint = null;
    target.mTvAction = null;
  }
}
