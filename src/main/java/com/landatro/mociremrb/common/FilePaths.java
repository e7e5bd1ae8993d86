package com.landatro.mociremrb.common;

import android.content.Context;

import com.zhuxing.baseframe.BaseApplication;

import java.io.File;

/**
 * Where the app keeps its files: one folder in the app's external files (internal files when
 * there is no external storage), with sub-folders for patients' pictures, downloaded APKs and the
 * splash video. Every folder path ends with a separator.
 */
public class FilePaths {

    /** The app's own folder. */
    public static String getBaseDir() {
        Context context = BaseApplication.appContext;
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getApkCacheDir() {
        return getBaseDir() + "apk" + File.separator;
    }

    /** The app icon that shares attach, downloaded once. */
    public static String getAppIconPath() {
        return getBaseDir() + "app_icon.png";
    }

    /** Cached patient records. */
    public static String getPatientDir() {
        return getBaseDir() + "patient" + File.separator;
    }

    /** Patients' pictures (photos, report and DICOM images). */
    public static String getPicsDir() {
        return getBaseDir() + "pics" + File.separator;
    }

    public static String getPatientPicPath(String patientId, String fileName) {
        return getPicsDir() + patientId + "_" + fileName;
    }

    public static String getVideoDir() {
        return getBaseDir() + "video" + File.separator;
    }

    /** The splash video FlashActivity downloads into the video folder. */
    public static String getSplashPath() {
        return getVideoDir() + "splash.mov";
    }
}
