package com.landatro.mobilemrb.common;

import android.app.Application;

import com.landatro.mociremrb.common.FilePaths;
import com.zhuxing.baseframe.utils.FileUtils;

/**
 * What the app sets up once the user accepts the privacy policy, before the SDKs start: the
 * folders it keeps its files in (downloads, patients' pictures and records, the splash video).
 */
public class AppBootstrap {

    public static void initialize(Application application) {
        FileUtils.createOrExistsDir(FilePaths.getApkCacheDir());
        FileUtils.createOrExistsDir(FilePaths.getPicsDir());
        FileUtils.createOrExistsDir(FilePaths.getPatientDir());
        FileUtils.createOrExistsDir(FilePaths.getVideoDir());
    }
}
