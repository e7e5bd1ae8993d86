/*
 * Shows a non-cancelable dialog that explains the requested permissions, with one title and
 * message row for each entry of the supplied map. Both buttons dismiss it and report false with
 * null lists to the callback. The overrides a, b and c return the ensure button, null and the
 * permission list that was passed in.
 */
package com.galritia.hybrid.bridge2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.permissionx.guolindev.dialog.a_2;
import com.galritia.hybrid.AppResources;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionDialog extends a_2 {

    private final LayoutInflater inflater;
    private final List<String> permissions;
    private final Map<String, String> permissionMessages;
    private final View rootView;

    public PermissionDialog(
            Context context,
            List<String> permissions,
            HashMap<String, String> permissionMessages,
            PermissionHelper.PermissionCallback permissionCallback
    ) {
        super(context, AppResources.ResStyle.Dialog);
        this.permissions = permissions;
        this.permissionMessages = permissionMessages;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so the MATCH_PARENT width and WRAP_CONTENT height
        // given to setContentView decide its size.
        rootView = inflater.inflate(AppResources.LayoutResources.dialog_permission_layout, null);
        setContentView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // The layout must contain the cancle, ensure and permissionsLayout ids, because
        // findViewById yields null for a missing view and these calls would then throw.
        rootView.findViewById(AppResources.IdResources.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                permissionCallback.onResult(false, null, null);
            }
        });

        rootView.findViewById(AppResources.IdResources.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                permissionCallback.onResult(false, null, null);
            }
        });

        populatePermissionItems();
        // Back presses and touches outside the dialog do not close it, which leaves that to the
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View a() {
        return rootView.findViewById(AppResources.IdResources.ensure);
    }

    @Override
    public View b() {
        return null;
    }

    @Override
    public List<String> c() {
        return permissions;
    }

    /**
     * Rows follow the map's iteration order, which a HashMap does not fix, and an empty map adds
     * no rows. Each row is inflated without a parent and appended to permissionsLayout.
     */
    private void populatePermissionItems() {
        for (Map.Entry<String, String> entry : this.permissionMessages.entrySet()) {
            View itemView = inflater.inflate(AppResources.LayoutResources.permission_item, null);
            ((TextView) itemView.findViewById(AppResources.IdResources.title))
                    .setText(entry.getKey());
            ((TextView) itemView.findViewById(AppResources.IdResources.message))
                    .setText(entry.getValue());
            ((LinearLayout) rootView.findViewById(AppResources.IdResources.permissionsLayout))
                    .addView(itemView);
        }
    }
}
