/*
 * ButterKnife binding for CriticalValueActivity. The constructor finds three views in the source
 * view and writes them into the activity's package-private fields, and unbind sets them back to
 * null. The ids come from three different R classes, and the required lookups fail unless the
 * inflated layout contains each one. unbind works only once.
 */
package com.landatro.mobilemrb.ui.main.push;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class CriticalValueActivity_ViewBinding implements Unbinder {
    private CriticalValueActivity target;

    public CriticalValueActivity_ViewBinding(CriticalValueActivity target, View source) {
        this.target = target;

        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.tv_content = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_hospital = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_hospital, "field 'tv_hospital'", TextView.class);
    }

    @Override
    public void unbind() {
        CriticalValueActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so a second unbind hits the
        // IllegalStateException above.
        this.target = null;

        target.mStatusBar = null;
        target.tv_content = null;
        target.tv_hospital = null;

    }
}
