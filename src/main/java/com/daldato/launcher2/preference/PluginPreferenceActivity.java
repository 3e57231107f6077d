/*
 * Shows the plugin settings, retitles and wires the task-killer entry, and hands the screen to the
 * badge-drawing list. A click first goes to PreferenceClickHandler. The list is then invalidated
 * so NewStateListView redraws its badges, and only then does the default tree-click handling run.
 */
package com.daldato.launcher2.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.daldato.dxhome.R;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.util.PreferenceClickHandler;

/**
 * Plugin settings screen. It inflates the ROM or non-ROM XML depending on DisplayUtils.isDxRom().
 */
public class PluginPreferenceActivity extends PreferenceActivity {
    PreferenceScreen preferenceScreen;
    private static int sharedPrefsMode = MODE_PRIVATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout's list must be a NewStateListView, because getListView() is cast to it at the
        // end of onCreate.
        setContentView(R.layout.list_content);
        
        if(DisplayUtils.isDxRom()) {
            addPreferencesFromResource(R.xml.rom_plugin_settings);
        } else {
            addPreferencesFromResource(R.xml.plugin_settings);
        }

        preferenceScreen = getPreferenceScreen();
        // pickResId chooses between the two title strings inside DisplayUtils.
        int taskKillerTitle = DisplayUtils.pickResId( R.string.pref_taskkiller_white_list_title, 
                R.string.pref_taskkiller_white_list_title_rom);

        // The key must exist in both XML files, since findPreference's result is used without a
        // null check.
        preferenceScreen.findPreference("pref_key_taskiller_app_haven").setTitle(taskKillerTitle);
        preferenceScreen.findPreference("pref_key_taskiller_app_haven").setOnPreferenceClickListener(new TaskHavenClickListener(this));

        ((NewStateListView)getListView()).setScreen(preferenceScreen);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        PreferenceClickHandler.handle(this, preference);
        // The invalidate makes NewStateListView read the key set again after the handler has run.
        getListView().invalidate();
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
