/*
 * Maps a title code to a form of address: 10181 gives nurse, 10180 gives pharmacist, and any other
 * value, including null or empty, gives doctor. The two other methods return constants.
 */
package com.landatro.mobilemrb.qcloud.helper;

public class DoctorTitleUtils {
    /**
     * 根据类型编码返回称谓 护士 / 药师 / 医生
     */
    public static String getTitleByCode(String titleCode) {
        if (titleCode == null || "".equals(titleCode)) {
            return "医生";
        }
        if ("10181".equals(titleCode)) {
            return "护士";
        }
        if ("10180".equals(titleCode)) {
            return "药师";
        }
        return "医生";
    }

    public static String getBlankText() {
        return "";
    }

    public static boolean isFlagOff() {
        return false;
    }
}
