package com.gyf.barlibrary;

import android.app.Activity;

/**
 * Stand-in for ImmersionBar 2.x's obfuscated entry point (not served by the registry).
 */
public final class e {

    private e() {
    }

    /**
     * The bar settings of {@code activity}; same as {@link ImmersionBar#with(Activity)}.
     */
    public static ImmersionBar a(Activity activity) {
        return ImmersionBar.with(activity);
    }
}
