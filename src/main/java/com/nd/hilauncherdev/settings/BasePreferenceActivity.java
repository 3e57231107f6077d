package com.nd.hilauncherdev.settings;

import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * The settings screens' base: a preference screen whose clicks not taken by a screen go on to
 * the preference's own handling (a sub-screen, an intent, a dialog).
 */
public class BasePreferenceActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }
}
