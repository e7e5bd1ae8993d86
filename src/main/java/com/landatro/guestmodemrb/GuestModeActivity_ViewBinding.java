/*
 * Butter Knife binding for GuestModeActivity. The constructor finds the status bar, view pager and
 * bottom bar in the given root view and writes them into the activity's fields. unbind clears them
 * once.
 */
package com.landatro.guestmodemrb;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.landatro.mobilemrb.view.NoScrollViewPager;
import com.tencent.qcloud.tim.uikit.R;

public class GuestModeActivity_ViewBinding implements Unbinder {
  private GuestModeActivity target;

  public GuestModeActivity_ViewBinding(GuestModeActivity target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the field when the id is absent from
    // the layout.
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mVpHome = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.vp_home, "field 'mVpHome'", NoScrollViewPager.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.bottom_bar, "field 'mBottomBar'", BottomNavigationBar.class);
  }

  @Override
  public void unbind() {
    GuestModeActivity target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mVpHome = null;
    target.mBottomBar = null;
  }
}
