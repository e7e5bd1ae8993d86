package com.landatro.mobilemrb.common.db;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.landatro.mobilemrb.common.business.BusinessManager;

/**
 * Records page visits (bury points) into the bury-point database when the flavour has them on.
 */
public class DbHelper {

    /**
     * Records that the given screen (an activity or a fragment) is shown, under its class name.
     */
    public static void bindContext(Object page) {
        Context context = page instanceof Fragment ? ((Fragment) page).getContext()
                : page instanceof Context ? (Context) page : null;
        record(context, page.getClass().getSimpleName(), null);
    }

    /**
     * Records a visit of the named page, with the features used on it (may be null).
     */
    public static void record(Context context, String page, String features) {
        if (context == null || page == null || !BusinessManager.getInstance().isEnabled()) {
            return;
        }
        BuryPoint buryPoint = new BuryPoint();
        buryPoint.setCurrent_page(page);
        buryPoint.setFeatures(features);
        new BuryPointStore(context.getApplicationContext()).saveBuryPoint(buryPoint);
    }
}
