package com.permissionx.guolindev;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.request.PermissionBuilder;

/**
 * Stand-in for PermissionX's obfuscated entry point (com.permissionx.guolindev, not served by the
 * registry at a version that fits the AndroidX set): runtime permission requests through the
 * activity.
 */
public final class b_2 {

    private b_2() {
    }

    /**
     * Starts a permission request from {@code activity}.
     */
    public static PermissionBuilder a(FragmentActivity activity) {
        return new PermissionBuilder(activity);
    }
}
