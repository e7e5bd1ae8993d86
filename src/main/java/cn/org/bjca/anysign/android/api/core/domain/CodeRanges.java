/*
 * Static range checks on integer codes, with inclusive bounds. For example, isCategoryTwenty(250)
 * is true while isCategoryTen(250) is false. Only the twenty and thirty checks also accept a
 * three-digit band.
 */
package cn.org.bjca.anysign.android.api.core.domain;

public class CodeRanges {

    public static final boolean isCategoryTen(int code) {

        if (10 <= code && 19 >= code) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCategoryTwenty(int code) {
        if ((code >= 20 && code <= 29)
                || (code >= 200 && code <= 299)) {

            return true;
        }

        return false;
    }

    public static boolean isCategoryThirty(int code) {
        if ((code >= 30 && code <= 39)
                || (code >= 300 && code <= 399)) {

            return true;
        }

        return false;
    }
}
