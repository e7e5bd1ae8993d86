package com.permissionx.guolindev.request;

import com.permissionx.guolindev.dialog.a_2;

/**
 * Stand-in for PermissionX's obfuscated explain scope (not served by the registry): shows the
 * app's rationale dialog and goes on with the request from its buttons.
 */
public class c_2 {

    private final PermissionBuilder builder;

    c_2(PermissionBuilder builder) {
        this.builder = builder;
    }

    /**
     * Shows {@code dialog}; its positive button requests the dialog's permissions, its negative
     * button ends the request with them denied.
     */
    public void a(a_2 dialog) {
        dialog.show();
        dialog.a().setOnClickListener(v -> {
            dialog.dismiss();
            builder.request(dialog.c());
        });
        if (dialog.b() != null) {
            dialog.b().setOnClickListener(v -> {
                dialog.dismiss();
                builder.finish();
            });
        }
    }
}
