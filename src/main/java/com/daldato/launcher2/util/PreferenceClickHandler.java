package com.daldato.launcher2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

import java.util.HashSet;
import java.util.Set;

/**
 * The settings entries shown with a "new" mark: their keys are kept in the launcher's settings
 * until the entry is first clicked.
 */
public class PreferenceClickHandler {
    static final String KEY_NEW_PREFERENCES = "new_preference_keys";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Set getNewPreferenceKeys(Context context) {
        return new HashSet<String>(prefs(context).getStringSet(KEY_NEW_PREFERENCES, new HashSet<String>()));
    }

    /** A clicked entry is no longer new. */
    public static void handle(Context context, Preference preference) {
        Set keys = getNewPreferenceKeys(context);
        if (preference.getKey() != null && keys.remove(preference.getKey())) {
            prefs(context).edit().putStringSet(KEY_NEW_PREFERENCES, keys).commit();
        }
    }
}
