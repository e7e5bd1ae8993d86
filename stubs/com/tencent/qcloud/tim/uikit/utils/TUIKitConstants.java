package com.tencent.qcloud.tim.uikit.utils;

import android.text.TextUtils;

import java.io.File;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public class TUIKitConstants {

    /** Where downloaded voice and image records are kept; set under the app cache folder by TUIKit.init. */
    public static String RECORD_DOWNLOAD_DIR = System.getProperty("java.io.tmpdir") + "/record/download/";
    /** Where downloaded files are kept; set under the app cache folder by TUIKit.init. */
    public static String FILE_DOWNLOAD_DIR = System.getProperty("java.io.tmpdir") + "/file/download/";

    public static void setCacheDir(String cacheDir) {
        RECORD_DOWNLOAD_DIR = cacheDir + "/record/download/";
        FILE_DOWNLOAD_DIR = cacheDir + "/file/download/";
        new File(RECORD_DOWNLOAD_DIR).mkdirs();
        new File(FILE_DOWNLOAD_DIR).mkdirs();
    }

    /** The text with HTML's special characters escaped, for a tip shown as HTML. */
    public static String covert2HTMLString(String original) {
        return original == null ? "" : TextUtils.htmlEncode(original);
    }
}
