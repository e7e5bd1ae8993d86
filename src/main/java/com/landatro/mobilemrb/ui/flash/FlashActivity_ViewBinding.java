/*
 * Assigns the splash screen's root layout, skip button and ViewStub fields from views found by id
 * in the source view. The video view is not among them and is looked up in loadVideo after the
 * stub is inflated.
 */
package com.landatro.mobilemrb.ui.flash;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class FlashActivity_ViewBinding implements Unbinder {
  private FlashActivity target;

  public FlashActivity_ViewBinding(FlashActivity target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", ConstraintLayout.class);
    target.mBtnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'mBtnSkip'", TextView.class);
    target.mViewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'mViewStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    FlashActivity target = this.target;
    // Unbinding twice throws; the first call clears the target and nulls each of the three bound
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mBtnSkip = null;
    target.mViewStub = null;
  }
}
