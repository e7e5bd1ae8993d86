package com.landatro.mobilemrb.common.business;

import com.landatro.mociremrb.bean.DataRefresh;
import com.lzy.okgo.cache.CacheMode;
import com.zhuxing.baseframe.utils.PreferenceStore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Decides how the home data (static resources, adverts, main services, notices) is fetched from the
 * refresh data the splash screen loads ("getrefreshdata": one {key, value} per data category). A
 * category whose value changed since the last run, or that the server did not list, is fetched from
 * the network first; an unchanged one is read from the cache when there is one.
 */
public final class BusinessService {

    /** Preference key prefix under which the last value of each category is kept. */
    private static final String PREF_PREFIX = "dataRefresh_";

    /** Categories whose value is unchanged since the last run. */
    private static final Set<String> unchanged = new HashSet<>();

    private BusinessService() {
    }

    /**
     * Keeps the refresh list of this run: each category whose value equals the one saved at the
     * last run may be served from the cache; the new values are saved for the next run.
     */
    public static synchronized void saveDataRefresh(List<DataRefresh> refreshes) {
        unchanged.clear();
        if (refreshes == null) {
            return;
        }
        PreferenceStore prefs = PreferenceStore.getInstance();
        for (DataRefresh refresh : refreshes) {
            if (refresh == null || refresh.getKey() == null) {
                continue;
            }
            String previous = prefs.getString(PREF_PREFIX + refresh.getKey(), null);
            if (previous != null && previous.equals(refresh.getValue())) {
                unchanged.add(refresh.getKey());
            }
            prefs.put(PREF_PREFIX + refresh.getKey(), refresh.getValue() == null ? "" : refresh.getValue());
        }
    }

    /**
     * The cache mode for requests of the category {@code key}: the cached answer if the category
     * is unchanged, else the network, falling back to the cache when the request fails.
     */
    public static synchronized CacheMode getCacheMode(String key) {
        if (unchanged.contains(key)) {
            return CacheMode.IF_NONE_CACHE_REQUEST;
        }
        return CacheMode.REQUEST_FAILED_READ_CACHE;
    }
}
