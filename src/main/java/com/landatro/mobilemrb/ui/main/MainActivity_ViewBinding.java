/*
 * Binds MainActivity's main-screen views and later releases them. The constructor looks up five
 * required views by id inside the given source view and writes each into a field of the activity.
 * unbind() sets the same fields back to null. The constructor must run first, and a second
 * unbind() throws because the stored target has already been cleared.
 */
package com.landatro.mobilemrb.ui.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.tencent.qcloud.tim.uikit.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        // Uses the untyped lookup, so mStatusBar gets a plain View with no class check, while the
        // other four lookups also check the expected view class.
        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mVpHome = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.vp_home, "field 'mVpHome'", ViewPager.class);
        target.mBottomBar = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.bottom_bar, "field 'mBottomBar'", BottomNavigationBar.class);
        target.mSlidLayout = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.slid_layout, "field 'mSlidLayout'", FrameLayout.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Reading target into a local and nulling the field first makes this a one-shot call: any
        // later call sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.mVpHome = null;
        target.mBottomBar = null;
        target.mSlidLayout = null;
        target.mDrawerLayout = null;
    }
}
