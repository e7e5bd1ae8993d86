/*
 * Checks a status code against the fixed list 20, 40 and 30. A null or unlisted code gives false.
 */
package com.landatro.mobilemrb.qcloud.helper;

import java.util.Arrays;
import java.util.List;

public class StatusCodes {
    private static List<String> codes = Arrays.asList("20", "40", "30");

    public static boolean isAllowedCode(String code, int diseaseType) {
        return codes.contains(code);
    }
}
