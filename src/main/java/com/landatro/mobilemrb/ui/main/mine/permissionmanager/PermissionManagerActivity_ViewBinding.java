/*
 * Looks up the status bar view and the permissions RecyclerView by id in the source view, stores
 * them in PermissionManagerActivity's fields, and clears them again in unbind.
 */
package com.landatro.mobilemrb.ui.main.mine.permissionmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class PermissionManagerActivity_ViewBinding implements Unbinder {

    private PermissionManagerActivity target;

    public PermissionManagerActivity_ViewBinding(PermissionManagerActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from source.
        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.recyclerView = Utils.findRequiredViewAsType(source, com.easygroup.ngaripatient.beijinggc.R.id.recycler_permissions, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PermissionManagerActivity target = this.target;
        // unbind may run only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.recyclerView = null;
    }
}
