package com.landatro.mobilemrb.rcloud.event;

import com.zhuxing.baseframe.BaseApplication;

import java.io.File;

/** Where the consult's downloaded media go. */
public final class FileCacheUtils {

    private FileCacheUtils() {
    }

    /** The folder for images and voice decoded from the chat history. */
    public static String getAdVideoPath() {
        return new File(BaseApplication.appContext.getCacheDir(), "consult").getPath();
    }
}
