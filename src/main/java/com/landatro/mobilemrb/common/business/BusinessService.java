package com.landatro.mobilemrb.common.business;

import com.landatro.mociremrb.bean.DataRefresh;
import com.lzy.okgo.cache.CacheMode;
import com.zhuxing.baseframe.utils.PreferenceStore;

import java.util.List;

/**
 * Decides whether a kind of data (ads, services, notices, static pages) is asked of the server or
 * read from the cache: at start the server tells when each kind last changed
 * ({@link #saveDataRefresh}); a kind that changed since the app last saw it, or that was never seen,
 * is fetched again, any other is read from the cache while there is one.
 */
public class BusinessService {

    private static final String TIME_KEY = "dataRefreshTime_";
    private static final String STALE_KEY = "dataRefreshStale_";

    /** Keeps the server's change times and marks the kinds that changed. */
    public static void saveDataRefresh(List<DataRefresh> refreshList) {
        if (refreshList == null) {
            return;
        }
        PreferenceStore store = PreferenceStore.getInstance();
        for (DataRefresh refresh : refreshList) {
            String type = refresh.getDataType();
            if (type == null) {
                continue;
            }
            String time = refresh.getUpdateTime() == null ? "" : refresh.getUpdateTime();
            if (!time.equals(store.getString(TIME_KEY + type))) {
                store.put(TIME_KEY + type, time);
                store.put(STALE_KEY + type, true);
            }
        }
    }

    /** How to load the given kind of data now; asking for a changed kind clears its mark. */
    public static CacheMode getCacheMode(String dataType) {
        PreferenceStore store = PreferenceStore.getInstance();
        boolean known = store.getString(TIME_KEY + dataType) != null
                && !store.getString(TIME_KEY + dataType).isEmpty();
        if (!known || store.getBoolean(STALE_KEY + dataType)) {
            store.put(STALE_KEY + dataType, false);
            return CacheMode.REQUEST_FAILED_READ_CACHE;
        }
        return CacheMode.IF_NONE_CACHE_REQUEST;
    }
}
