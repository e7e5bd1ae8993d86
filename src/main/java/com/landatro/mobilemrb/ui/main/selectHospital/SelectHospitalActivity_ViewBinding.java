/*
 * ButterKnife binding for SelectHospitalActivity. The constructor finds the status bar, the
 * SwipeRefreshLayout and the RecyclerView in the source view and assigns them to the activity's
 * package-private fields, and unbind sets them back to null. The required lookups fail when an id
 * is missing or the view has the wrong type, so the layout must contain all three. unbind works
 * only once, and a second call throws IllegalStateException because target is already null.
 */
package com.landatro.mobilemrb.ui.main.selectHospital;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class SelectHospitalActivity_ViewBinding implements Unbinder {
    private SelectHospitalActivity target;

    public SelectHospitalActivity_ViewBinding(SelectHospitalActivity target, View source) {
        this.target = target;

        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mSrlHospital = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.srl_hospital, "field 'mSrlHospital'", SwipeRefreshLayout.class);
        target.mRcvHospital = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.rcv_hospital, "field 'mRcvHospital'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectHospitalActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind call is rejected by the check
        // above.
        this.target = null;

        target.mStatusBar = null;
        target.mSrlHospital = null;
        target.mRcvHospital = null;
    }
}
