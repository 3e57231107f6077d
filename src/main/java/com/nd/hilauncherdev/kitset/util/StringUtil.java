package com.nd.hilauncherdev.kitset.util;

import android.content.ComponentName;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Empty or only whitespace. */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isAnyEmpty(String[] values) {
        for (String v : values) {
            if (isEmpty(v)) {
                return true;
            }
        }
        return false;
    }

    public static int parseInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The value quoted for SQL, with inner single quotes doubled. */
    public static String toSqlValue(String s) {
        return "'" + s.replace("'", "''") + "'";
    }

    /** "package/class" of a component, "" for none. */
    public static String toComponentKey(ComponentName component) {
        return component == null ? "" : component.getPackageName() + "/" + component.getClassName();
    }

    /** A size in bytes in B, KB, MB or GB, with the given number of decimals. */
    public static String formatSize(long size, int scale) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return formatDecimal(value, scale) + units[unit];
    }

    /** Milliseconds as h:mm:ss. */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format("%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    public static String formatDecimal(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The length as a zero-padded number of the given width. */
    public static String buildLengthCode(int length, int width) {
        StringBuilder sb = new StringBuilder(String.valueOf(length));
        while (sb.length() < width) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /** A colour as #AARRGGBB. */
    public static String toHexString(int color) {
        return String.format("#%08X", color);
    }

    /** UTF-8 URL encoding, "" for null. */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
