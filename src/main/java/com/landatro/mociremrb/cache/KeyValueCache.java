/*
 * A lazily created singleton that caches values as Gson JSON strings in a PreferenceStore obtained
 * once by a fixed name. put and putList serialize through GsonUtils, while get and getList parse
 * back to the requested class and give null if reading or parsing throws. The method set matches
 * AppCache's generic methods, but the backing store is different, so a key written through one
 * class can't be read through the other.
 */
package com.landatro.mociremrb.cache;

import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import java.util.List;

/**
 * @Description: 缓存管理
 */
public class KeyValueCache {

    private static volatile KeyValueCache instance;
    /**
     * Obtained when the single instance is built, so every call goes to the same store.
     */
    private PreferenceStore store = PreferenceStore.getInstance("erlonglu");

    private KeyValueCache() {
    }

    public static KeyValueCache getInstance() {
        if (instance == null) {
            synchronized (KeyValueCache.class) {
                if (instance == null) {
                    instance = new KeyValueCache();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存当前数据
     */

    public <T> void put(String key, T t) {
        // Overwrites any earlier value under the same key.
        String objectStr = GsonUtils.toJson(t);
        store.put(key, objectStr);
    }

    /**
     * 读取当前数据
     */
    public <T> T get(String key, Class<T> beanClass) {
        // Exceptions are logged at debug level and turned into null, so callers can't tell a
        // missing key from bad data.
        try {
            String value = store.getString(key);
            return GsonUtils.fromJson(value, beanClass);
        } catch (Exception e) {
            LogUtils2.debug(getClass().getSimpleName(), e.getMessage());
            return null;
        }
    }


    /**
     * 缓存当前List
     */

    public <T> void putList(String key, List<T> t) {
        String objectStr = GsonUtils.toJson(t);
        store.put(key, objectStr);
    }

    /**
     * 读取当前List
     */
    public <T> List<T> getList(String key, Class<T> beanClass) {
        try {
            String value = store.getString(key);
            // Returns null on failure, not an empty list, so callers must check before iterating.
            return GsonUtils.fromJsonList(value, beanClass);
        } catch (Exception e) {
            LogUtils2.debug(getClass().getSimpleName(), e.getMessage());
            return null;
        }
    }
}
