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

    /** True when any of the values is empty. */
    public static boolean isEmpty(String[] values) {
        return StringUtil.isAnyEmpty(values);
    }

    /** "package/class" of the resolved activity. */
    public static String getComponentString(android.content.pm.ResolveInfo info) {
        return info.activityInfo.packageName + "/" + info.activityInfo.name;
    }

    /** The part after the last dot of the file name, lower case; "" when there is none. */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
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
