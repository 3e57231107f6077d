/*
 * Preference screen of open-page switches: onCreate loads the XML preferences, installs a custom
 * title bar with a back arrow, then adds one checkbox per entry from
 * NavigationHelperBridge.getOpenPageSettingList. Each checkbox uses the map key as its preference
 * key, and every toggle is forwarded with that key to
 * NavigationHelperBridge.handleOpenPageSettingChanged.
 */
package com.nd.hilauncherdev.launcher.navigation.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.navigation.view.NavigationHelperBridge;
import com.nd.hilauncherdev.settings.BasePreferenceActivity;

import java.util.HashMap;
import java.util.Map;

public class OpenPageSettingsActivity extends BasePreferenceActivity
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The custom title feature must be requested before super.onCreate and any content;
        // setFeatureInt afterwards supplies its layout.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        this.getPreferenceManager().setSharedPreferencesName("settings");
        this.addPreferencesFromResource(R.xml.preferences_openpage);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.baidu.dx.notify.R.layout.preference_activity_title);
        TextView title = (TextView) findViewById(com.baidu.dx.notify.R.id.preference_activity_title_text);
        title.setText(R.string.settings_navigation_other_lebal);
        title.setTextColor(getResources().getColor(android.R.color.black));
        View back = findViewById(com.baidu.dx.notify.R.id.preference_activity_title_image);
        back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
        PreferenceScreen preferenceScreen = this.getPreferenceScreen();
        HashMap<String, String> entrySet = NavigationHelperBridge.getOpenPageSettingList(this);
        // With no list, only the preferences from the XML resource are shown.
        if (entrySet == null) {
            return;
        }
        // HashMap iteration order is not defined, so checkbox order can differ from the source
        // list.
        for (Map.Entry<String, String> entry : entrySet.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Values take the form "title|state"; the pipe is escaped because split takes a regex.
            // "News|true" gives title "News", checked, while "A|B|true" splits into three parts,
            // so the whole string becomes the title and the box starts unchecked.
            String[] arr = value.split("\\|");
            boolean isCheck = false;
            if (arr.length == 2) {
                value = arr[0];
                try {

                    // parseBoolean ignores case and yields false for anything other than "true".
                    isCheck = Boolean.parseBoolean(arr[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            CheckBoxPreference cbButton = new CheckBoxPreference(this);
            cbButton.setKey(key);
            cbButton.setTitle(value);
            cbButton.setLayoutResource(R.layout.preference_normal_layout);
            cbButton.setWidgetLayoutResource(com.baidu.dx.notify.R.layout.preferences_checkbox);
            cbButton.setChecked(isCheck);
            cbButton.setOnPreferenceChangeListener(this);
            preferenceScreen.addPreference(cbButton);
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        NavigationHelperBridge.handleOpenPageSettingChanged(this, preference.getKey(), (Boolean) newValue);
        // Returning true lets the checkbox take the new value.
        return true;
    }

}
