package com.example.zhu29.bledemo.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Readings as shown: at least one and at most two decimals, e.g. 5.0, 6.67, 36.94.
 */
public final class GlucoseFormat {

    private GlucoseFormat() {
    }

    public static String formatDecimal(double value) {
        DecimalFormat format = new DecimalFormat("0.0#", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
