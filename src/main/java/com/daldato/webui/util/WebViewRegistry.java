package com.daldato.webui.util;

import java.util.ArrayList;
import java.util.List;

import com.daldato.webui.fragment.WebUIFragment;

/** The web view fragments whose views are attached. */
public class WebViewRegistry {

    private static final List<WebUIFragment> FRAGMENTS = new ArrayList<WebUIFragment>();

    public static synchronized void register(WebUIFragment fragment) {
        if (!FRAGMENTS.contains(fragment)) {
            FRAGMENTS.add(fragment);
        }
    }

    public static synchronized void unregister(WebUIFragment fragment) {
        FRAGMENTS.remove(fragment);
    }
}
