package com.zhuxing.baseframe.utils;

import com.zhuxing.baseframe.BaseApplication;

import java.io.File;

/**
 * Empties the app's cache folder (the disk cache among it).
 */
public class CacheCleaner {

    private static final CacheCleaner INSTANCE = new CacheCleaner();

    public static CacheCleaner getInstance() {
        return INSTANCE;
    }

    /** Deletes everything in the app's cache folder. */
    public void clearCache() {
        File[] children = BaseApplication.appContext.getCacheDir().listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteDir(child.getPath());
            }
        }
    }
}
