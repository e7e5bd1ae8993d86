/*
 * Tracks the app's open activities in one static Stack behind a lazily created singleton. Callers
 * push each activity and remove it again. currentActivity returns the one pushed last. finishClass
 * and finishAll call finish on matching or all entries. Only finishAll empties the list, by
 * discarding it, and push rebuilds the list on next use.
 */
package com.landatro.mocire.baserxmvp.app.session;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    /**
     * Static, so it is shared by all callers. It is null until the first push and again after
     * finishAll.
     */
    private static Stack<Activity> activities;

    private static ActivityStack instance;

    private ActivityStack() {
    }

    public synchronized static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    public Activity currentActivity() {
        if (activities == null || activities.isEmpty()) {
            return null;
        }
        // The last element is the most recently pushed activity.
        Activity activity = activities.lastElement();
        return activity;
    }

    /**
     * Only finishes the activity; its entry stays in the list until remove is called.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    public void remove(Activity activity){
        if (activity!=null && activities!=null){
            activities.remove(activity);
        }
    }

    public synchronized void finishClass(Class<?> cls) {
        try {
            // If nothing was ever pushed, activities is null and the resulting exception is
            // swallowed, so the call does nothing.
            for (Activity activity : activities) {
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                }
            }
        } catch (Exception e) {
        }

    }

    public void finishAll() {
        try {
            if (activities == null)
                return;
            int num = activities.size();
            for (int i = 0; i < num; i++) {

                if (i < num && activities.get(i) != null) {
                    activities.get(i).finish();
                }
            }
            // The list is cleared and then dropped, so the next push starts a fresh Stack.
            activities.clear();
            activities = null;
        } catch (Exception e) {
        }
    }
}
