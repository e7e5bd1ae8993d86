/*
 * Binds FollowUpListActivity's status bar and swipe refresh layout from a root view and clears
 * both fields again on unbind. The status-bar id comes from the imported uikit R class and
 * srf_home from the app's own R class. A missing view makes the required-view lookup fail during
 * binding.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class FollowUpListActivity_ViewBinding implements Unbinder {
    private FollowUpListActivity target;

    public FollowUpListActivity_ViewBinding(FollowUpListActivity target, View source) {
        this.target = target;

        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mSrfHome = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.srf_home, "field 'mSrfHome'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FollowUpListActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.mSrfHome = null;
    }
}
