package com.daldato.dxhot.activity.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.daldato.dxhot.view.NewStateListView;
import com.daldato.launcher.exported.LayoutIds;
import com.daldato.launcher.exported.XmlIds;

public class WallpaperOneKeySettingsActivity extends PreferenceActivity {

    private NewStateListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dxhot3_wallpaper_settings);

        addPreferencesFromResource(XmlIds.dxhot3_wallpaper_pref_settings_onkey);

        PreferenceScreen ps = getPreferenceScreen();

        listView = (NewStateListView) getListView();
        listView.setScreen(ps);

    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

}
