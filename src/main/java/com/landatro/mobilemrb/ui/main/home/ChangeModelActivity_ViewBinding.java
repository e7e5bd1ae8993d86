/*
 * Connects ChangeModelActivity's annotated fields to views in its inflated layout and wires the
 * confirm tap to onViewClicked, then undoes both in unbind. The constructor fills every field the
 * painter methods use, so it has to run before initData. unbind clears those fields and detaches
 * the confirm listener, so neither side keeps holding the other.
 */
package com.landatro.mobilemrb.ui.main.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class ChangeModelActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private ChangeModelActivity target;

    /**
     * Kept only so unbind can remove the listener set on the confirm view.
     */
    private View confirmView;

    public ChangeModelActivity_ViewBinding(final ChangeModelActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id; the quoted text names the
        // field in that error.
        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        view = Utils.findRequiredView(source, io.rong.callkit.R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
        // castView checks that the found view is a TextView and throws otherwise.
        target.mTvConfirm = Utils.castView(view, io.rong.callkit.R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        confirmView = view;
        // The debouncing listener ignores rapid repeat taps, so a quick double tap sets the result
        // and calls finish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Each remaining view is found and type-checked in one call, so a missing id or wrong
        // class fails here rather than later inside a painter method.
        target.mIvNormalModel = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.iv_normal_model, "field 'mIvNormalModel'", ImageView.class);
        target.mIvSimpleModel = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.iv_simple_model, "field 'mIvSimpleModel'", ImageView.class);
        target.mIvClassicModel = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.iv_classic_model, "field 'mIvClassicModel'", ImageView.class);
        target.llSimpleMode = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.ll_simple_mode, "field 'llSimpleMode'", LinearLayout.class);
        target.llNormalMode = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.ll_normal_mode, "field 'llNormalMode'", LinearLayout.class);
        target.llClassicMode = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.ll_classic_mode, "field 'llClassicMode'", LinearLayout.class);
        target.tvClassic = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_classic, "field 'tvClassic'", TextView.class);
        target.tvNormal = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_normal, "field 'tvNormal'", TextView.class);
        target.tvSimmple = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.tv_simmple, "field 'tvSimmple'", TextView.class);
    }

    @Override
    public void unbind() {
        ChangeModelActivity target = this.target;
        // A second unbind is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.mTvConfirm = null;
        target.mIvNormalModel = null;
        target.mIvSimpleModel = null;
        target.mIvClassicModel = null;
        target.llSimpleMode = null;
        target.llNormalMode = null;
        target.llClassicMode = null;
        target.tvClassic = null;
        target.tvNormal = null;
        target.tvSimmple = null;

        // Removing the listener drops the anonymous class's hold on the activity through the view.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
