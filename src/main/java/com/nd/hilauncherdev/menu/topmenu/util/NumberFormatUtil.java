package com.nd.hilauncherdev.menu.topmenu.util;

import java.util.Locale;

/**
 * Short forms of large numbers: below ten thousand as they are, above in units of ten thousand ("w").
 */
public final class NumberFormatUtil {

    private NumberFormatUtil() {
    }

    /** value in full below 10000, else value / 10000 with the given number of decimals and "w". */
    public static String format(long value, int decimals) {
        if (Math.abs(value) < 10000) {
            return String.valueOf(value);
        }
        return String.format(Locale.US, "%." + decimals + "fw", value / 10000.0);
    }
}
