/*
 * Keeps one shared instance that remembers the most recent activity passed to addActivity.
 */
package com.landatro.mobilemrb.rcloud.session;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the screen a consult session was opened from. */
public final class ConsultSessionManager {

    private static final ConsultSessionManager INSTANCE = new ConsultSessionManager();

    /**
     * Held weakly so that a finished activity can still be garbage-collected. Once that happens,
     * get() returns null.
     */
    private WeakReference<Activity> opener;

    private ConsultSessionManager() {
    }

    public static ConsultSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call replaces the one before; only the latest activity is kept.
     */
    public void addActivity(Activity activity) {
        opener = new WeakReference<>(activity);
    }
}
