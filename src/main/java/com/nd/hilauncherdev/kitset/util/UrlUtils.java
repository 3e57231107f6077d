package com.nd.hilauncherdev.kitset.util;

/**
 * Helpers for urls typed by the user.
 */
public class UrlUtils {

    /**
     * Trims the url and gives it "http://" when it names no scheme; blank stays blank.
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        String s = url.trim();
        if (s.length() == 0) {
            return s;
        }
        if (!s.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")
                || s.matches("^[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+:\\d+([/?#].*)?$")) {
            s = "http://" + s;
        }
        return s;
    }
}
