/*
 * Fills the two annotated fields of ShareManageActivity, mStatusBar and mSrfHome; initView finds
 * the other views itself. R is imported from the tim uikit package, so srf_home is referenced
 * through the app's fully qualified R class. unbind clears both fields once and throws if called
 * again.
 */
package com.landatro.mobilemrb.ui.main.mine.share;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class ShareManageActivity_ViewBinding implements Unbinder {
    private ShareManageActivity target;

    public ShareManageActivity_ViewBinding(ShareManageActivity target, View source) {
        this.target = target;

        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mSrfHome = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.srf_home,
                "field 'mSrfHome'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ShareManageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mStatusBar = null;
        target.mSrfHome = null;

    }
}
