package com.daldato.launcher.exported;

import com.daldato.common.preference.view.DxPreference;

/** Told when a switch row of a settings page flips. */
public interface OnPreferenceChangeListener {
    void onPreferenceChange(DxPreference preference, Object newValue);
}
