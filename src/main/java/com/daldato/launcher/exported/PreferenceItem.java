package com.daldato.launcher.exported;

import android.view.View;

/** One row that BaseSettingActivity.addPreferences builds: its type, texts and listeners. */
public class PreferenceItem {
    /** "normal", "switch", "none" or "triangle"; anything else keeps the row's own type. */
    public String type;
    public String name;
    public String summary;
    public View.OnClickListener clickListener;
    public OnPreferenceChangeListener changeListener;

    /** One listener for both the row's clicks and its changes. */
    public <L extends View.OnClickListener & OnPreferenceChangeListener> void setListener(L listener) {
        clickListener = listener;
        changeListener = listener;
    }
}
