package com.landatro.mobilemrb.common;

import android.app.Application;
import android.os.SystemClock;

import com.zhuxing.baseframe.utils.LogUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * Page-time analytics of the app's screens. Before the user accepts the privacy policy
 * ({@link #preInit}) nothing is recorded; after {@link #init} each page's visible time is measured
 * from {@link #onPageStart} to {@link #onPageEnd} and written to the log. No analytics service is
 * reached.
 */
public class AnalyticsHelper {

    private static final String TAG = "Analytics";

    private static final Map<String, Long> pageStarts = new HashMap<>();
    private static boolean enabled;

    /** At start, before consent: nothing is recorded yet. */
    public static void preInit(Application application) {
        enabled = false;
        pageStarts.clear();
    }

    /** Once the privacy policy is accepted: pages are recorded from now on. */
    public static void init(Application application) {
        enabled = true;
    }

    public static synchronized void onPageStart(String page) {
        if (enabled && page != null) {
            pageStarts.put(page, SystemClock.elapsedRealtime());
        }
    }

    public static synchronized void onPageEnd(String page) {
        Long start = page == null ? null : pageStarts.remove(page);
        if (enabled && start != null) {
            LogUtils2.debug(TAG, page + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
