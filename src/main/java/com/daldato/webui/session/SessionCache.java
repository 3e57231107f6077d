package com.daldato.webui.session;

import android.os.Bundle;

import java.util.HashMap;

/** Values a page keeps for its session, kept across the screen being recreated. */
public class SessionCache {

    private static final String KEY = "webui_session_cache";

    private HashMap<String, String> values = new HashMap<String, String>();

    public void saveState(Bundle outState) {
        outState.putSerializable(KEY, values);
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Bundle savedState) {
        HashMap<String, String> saved = (HashMap<String, String>) savedState.getSerializable(KEY);
        if (saved != null) {
            values = saved;
        }
    }

    public void clear() {
        values.clear();
    }
}
