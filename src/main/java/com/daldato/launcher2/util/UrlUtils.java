package com.daldato.launcher2.util;

import java.util.Locale;

/** Mends web addresses typed by hand. */
public class UrlUtils {

    /**
     * Lower-cases the scheme and gives "http:" or "https:" with too few or too many slashes
     * exactly two ("http:/a.com" and "http:///a.com" become "http://a.com"); other text is kept.
     */
    public static String fixUrl(String url) {
        int colon = url.indexOf(':');
        if (colon <= 0) {
            return url;
        }
        String scheme = url.substring(0, colon);
        String lower = scheme.toLowerCase(Locale.ROOT);
        if (!lower.equals("http") && !lower.equals("https")) {
            return url;
        }
        int rest = colon + 1;
        while (rest < url.length() && url.charAt(rest) == '/') {
            rest++;
        }
        return lower + "://" + url.substring(rest);
    }
}
