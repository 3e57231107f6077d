package com.daldato.launcher.exported;

/** URLs compared as keys. */
public class UrlUtils {
    /** The URL without surrounding blanks or a fragment; null stays null. */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        String s = url.trim();
        int hash = s.indexOf('#');
        return hash >= 0 ? s.substring(0, hash) : s;
    }
}
