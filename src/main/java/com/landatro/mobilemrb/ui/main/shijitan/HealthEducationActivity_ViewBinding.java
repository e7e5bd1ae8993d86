/*
 * Assigns the six views that HealthEducationActivity marks with @BindView, looking each one up in
 * the source view; each lookup throws if the view is missing or is not of the requested type. The
 * status bar id comes from a different R class than the other ids, matching the activity's own
 * annotation. unbind nulls every field. It clears target first, so a second call throws "Bindings
 * already cleared."
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class HealthEducationActivity_ViewBinding implements Unbinder {
    private HealthEducationActivity target;

    public HealthEducationActivity_ViewBinding(HealthEducationActivity target, View source) {
        this.target = target;
        target.line_play_01 = Utils.findRequiredViewAsType(source, R.id.line_play_01, "field 'line_play_01'", RelativeLayout.class);
        target.line_play_02 = Utils.findRequiredViewAsType(source, R.id.line_play_02, "field 'line_play_02'", RelativeLayout.class);
        target.mStatusBar = Utils.findRequiredView(source, com.tencent.qcloud.tim.uikit.R.id.status_bar, "field 'mStatusBar'");
        target.image_01 = Utils.findRequiredViewAsType(source, R.id.image_01, "field 'image_01'", ImageView.class);
        target.image_02 = Utils.findRequiredViewAsType(source, R.id.image_02, "field 'image_02'", ImageView.class);
        target.llVenousBlood = Utils.findRequiredViewAsType(source, R.id.ll_venous_blood, "field 'llVenousBlood'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HealthEducationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.line_play_01 = null;
        target.line_play_02 = null;
        target.mStatusBar = null;
        target.image_01 = null;
        target.image_02 = null;
        target.llVenousBlood = null;
    }
}
