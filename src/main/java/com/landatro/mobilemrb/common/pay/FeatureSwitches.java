/*
 * Answers the questions of test mode, tablet, emulator, root and legacy device with a constant
 * false, and setViewsVisibility leaves the views it is given untouched. The results therefore
 * never depend on the device.
 */
package com.landatro.mobilemrb.common.pay;

import android.os.Build;
import android.view.View;

/**
 * 开关
 */

public class FeatureSwitches {
    /**
     * 是否打开测试模式
     * @return
     */
    public static boolean isTestMode() {
        return false;
    }


     /**
      * 是否平板
      * @return
      */
    public static boolean isTablet() {
        return false;

    }

    public static boolean isEmulator() {
        return false;

    }

    public static boolean isRooted() {
        return false;
    }

    public static <T extends View> void setViewsVisibility(int visibility, final T... views) {
    }

    public static boolean isLegacyDevice() {
        int sdkInt = Build.VERSION.SDK_INT;
        return false;
    }
}
