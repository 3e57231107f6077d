package com.daldato.launcher2.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The drawer's settings, as the settings screens store them in the default shared preferences. */
public class DrawerPreferences {
    final SharedPreferences prefs;

    public DrawerPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
