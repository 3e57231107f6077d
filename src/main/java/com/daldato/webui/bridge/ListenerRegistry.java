package com.daldato.webui.bridge;

import java.util.HashMap;
import java.util.HashSet;

/** The native methods each page has called, by page URL (filled by the page bridge). */
public class ListenerRegistry {

    private static final HashMap<String, HashSet<String>> CALLS = new HashMap<String, HashSet<String>>();

    public static synchronized boolean contains(String url, String method) {
        HashSet<String> methods = CALLS.get(url);
        return methods != null && methods.contains(method);
    }
}
