package com.nd.hilauncherdev.kitset.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

/** The quick actions saved for icons (their shortcut menu entries), kept in their own preference file. */
public final class QuickActionStore {

    private static final String PREFS = "quick_actions";
    private static final QuickActionStore INSTANCE = new QuickActionStore();

    private QuickActionStore() {
    }

    public static QuickActionStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return LauncherInitializer.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Forgets every saved action. */
    public void clear() {
        prefs().edit().clear().commit();
    }
}
