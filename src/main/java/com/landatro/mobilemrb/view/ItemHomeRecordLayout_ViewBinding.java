/*
 * Puts three views of an item layout into the fields of an ItemHomeRecordLayout and takes them out
 * again. The constructor finds each view in the source view by id and type, and unbind nulls the
 * fields and may run only once.
 */
package com.landatro.mobilemrb.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class ItemHomeRecordLayout_ViewBinding implements Unbinder {
    private ItemHomeRecordLayout target;

    public ItemHomeRecordLayout_ViewBinding(ItemHomeRecordLayout target, View source) {
        this.target = target;

        // This lookup fails when no view has the id, and the quoted field name is used in that
        // error.
        target.mTvTagColor = Utils.findRequiredViewAsType(source, R.id.tv_tag_color, "field 'mTvTagColor'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.container, "field 'mContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ItemHomeRecordLayout target = this.target;
        // The first unbind clears target, so a second call throws instead of passing quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTagColor = null;
        target.mTvTitle = null;
        target.mContainer = null;
    }
}
