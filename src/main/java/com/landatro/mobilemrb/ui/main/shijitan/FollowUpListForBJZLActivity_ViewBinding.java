/*
 * Binds the activity's status bar view and SwipeRefreshLayout from the inflated view. Each lookup
 * throws if its view is missing. unbind nulls the target first, so a second call throws
 * IllegalStateException.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class FollowUpListForBJZLActivity_ViewBinding implements Unbinder {
    private FollowUpListForBJZLActivity target;

    public FollowUpListForBJZLActivity_ViewBinding(FollowUpListForBJZLActivity target, View source) {
        this.target = target;
        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mSrfHome = Utils.findRequiredViewAsType(source,com.easygroup.ngaripatient.beijinggc.R.id.srf_home,"field 'mSrfHome'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FollowUpListForBJZLActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mStatusBar = null;
        target.mSrfHome = null;
    }
}
