package com.nd.hilauncherdev.kitset.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * String helpers under the names other modules use, most of them {@link StringUtil}'s.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtil.isEmpty(s);
    }

    public static boolean isAnyEmpty(String[] values) {
        return StringUtil.isAnyEmpty(values);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The text trimmed, with a leading byte-order mark removed; "" for null. */
    public static String normalize(String s) {
        if (s == null) {
            return "";
        }
        s = s.trim();
        return s.startsWith("\uFEFF") ? s.substring(1) : s;
    }

    public static String formatLengthTag(int length, int width) {
        return StringUtil.buildLengthCode(length, width);
    }

    /** Digits only, at least one. */
    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String formatSize(long size, int scale) {
        return StringUtil.formatSize(size, scale);
    }

    /** UTF-8 URL decoding; the text unchanged when it does not decode. */
    public static String decode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
