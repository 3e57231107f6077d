/*
 * Shows the one-key wallpaper settings screen: it sets the settings layout, loads the one-key
 * preference XML into the preference screen and hands that screen to the custom list view.
 * Preference clicks get only the default PreferenceActivity handling.
 */
package com.daldato.wallpaper.activity.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.daldato.dxhome.R;
import com.daldato.wallpaper.view.NewStateListView;

public class WallpaperOneKeySettingsActivity extends PreferenceActivity {

    private NewStateListView listView;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dxhot3_wallpaper_settings);
        addPreferencesFromResource(R.xml.dxhot3_wallpaper_pref_settings_onkey);
        PreferenceScreen ps = getPreferenceScreen();
        // The cast requires the layout's list to be a NewStateListView, or it throws
        // ClassCastException.
        listView = (NewStateListView)getListView();
        listView.setScreen(ps);
    }


    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
