package com.zhuxing.baseframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zhuxing.baseframe.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's key-value settings, kept in SharedPreferences files: one by default, or one under a given name.
 */
public class PreferenceStore {

    private static final String FILE_NAME = "app_preferences";

    private static final Map<String, PreferenceStore> INSTANCES = new HashMap<>();

    private final SharedPreferences preferences;

    private PreferenceStore(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance() {
        return getInstance(FILE_NAME);
    }

    /** The store kept in the file of the given name. */
    public static synchronized PreferenceStore getInstance(String fileName) {
        PreferenceStore store = INSTANCES.get(fileName);
        if (store == null) {
            store = new PreferenceStore(BaseApplication.appContext, fileName);
            INSTANCES.put(fileName, store);
        }
        return store;
    }

    /**
     * Stores a value under its own type (String, Integer, Long, Float or Boolean); any other object is
     * stored as its text, and null removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /** The text stored under the key, or "" when there is none. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        Object value = preferences.getAll().get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /** Removes every stored value. */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
