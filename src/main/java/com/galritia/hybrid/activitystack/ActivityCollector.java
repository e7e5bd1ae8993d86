/*
 * Second app-wide registry of activities, held in a private static stack. BaseCmActivity adds
 * itself in onCreate and removes itself in onDestroy, so its subclasses appear here only between
 * those two calls.
 */
package com.galritia.hybrid.activitystack;

import android.app.Activity;

import java.util.Stack;

public class ActivityCollector {
    private ActivityCollector() {
    }

    private static ActivityCollector instance;

    public synchronized static ActivityCollector getInstance() {
        if (instance == null) {
            instance = new ActivityCollector();
        }
        return instance;
    }

    private static Stack<Activity> activities;

    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    /**
     * Null-safe on both sides, and it removes only the first matching entry.
     */
    public void removeActivity(Activity activity) {
        if (activity != null && activities != null) {
            activities.remove(activity);
        }
    }

}
