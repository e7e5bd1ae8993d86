package com.zhuxing.baseframe.utils.floating.state;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.zhuxing.baseframe.BaseApplication;

/**
 * Whether a screen is the one the user has in front, so that in-app notices go only there.
 */
public class PersonStateManager {

    private static final PersonStateManager INSTANCE = new PersonStateManager();

    public static PersonStateManager getInstance() {
        return INSTANCE;
    }

    /** True when the activity is resumed and is the app's current activity. */
    public boolean isForeground(Activity activity) {
        if (activity == null || activity.isFinishing() || activity != BaseApplication.currentActivity) {
            return false;
        }
        if (activity instanceof LifecycleOwner) {
            return ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        }
        return activity.hasWindowFocus();
    }
}
