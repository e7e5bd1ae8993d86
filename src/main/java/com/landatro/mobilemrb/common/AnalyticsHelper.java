package com.landatro.mobilemrb.common;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Page statistics kept on the device: how often each page was shown and for how long. Nothing is
 * recorded until {@link #init} runs, which happens once the user has accepted the privacy policy.
 */
public final class AnalyticsHelper {

    private static final String TAG = "AnalyticsHelper";

    private static Context appContext;
    private static boolean enabled;
    /** Start time (elapsed realtime) of each page now shown. */
    private static final Map<String, Long> openPages = new HashMap<>();
    /** Visits and total milliseconds of each page: {visits, millis}. */
    private static final Map<String, long[]> pageStats = new HashMap<>();

    private AnalyticsHelper() {
    }

    /**
     * Called at application start, before the privacy policy is accepted: only keeps the context.
     */
    public static synchronized void preInit(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Starts recording, after the privacy policy has been accepted.
     */
    public static synchronized void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        enabled = true;
    }

    /** A page (screen, fragment or RN module) became visible. */
    public static synchronized void onPageStart(String page) {
        if (!enabled || page == null) {
            return;
        }
        openPages.put(page, SystemClock.elapsedRealtime());
    }

    /** A page stopped being visible: its visit and time shown are added to its statistics. */
    public static synchronized void onPageEnd(String page) {
        if (!enabled || page == null) {
            return;
        }
        Long start = openPages.remove(page);
        if (start == null) {
            return;
        }
        long millis = SystemClock.elapsedRealtime() - start;
        long[] stats = pageStats.get(page);
        if (stats == null) {
            stats = new long[2];
            pageStats.put(page, stats);
        }
        stats[0]++;
        stats[1] += millis;
        Log.d(TAG, page + " shown " + millis + " ms (" + stats[0] + " visits, " + stats[1] + " ms in all)");
    }
}
