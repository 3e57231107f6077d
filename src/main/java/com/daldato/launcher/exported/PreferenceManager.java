package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.common.preference.view.DxPreference;

/**
 * What every settings page does before its own handling: a row that is clicked or flipped has
 * been seen, so its "new" badge goes.
 */
public class PreferenceManager {
    private static PreferenceManager instance;

    public static synchronized PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }

    public void handleClick(View v) {
        if (v instanceof DrawNewCapable) {
            ((DrawNewCapable) v).setDrawNew(false);
        }
    }

    public void handlePreferenceChange(DxPreference preference) {
        preference.setDrawNew(false);
    }
}
