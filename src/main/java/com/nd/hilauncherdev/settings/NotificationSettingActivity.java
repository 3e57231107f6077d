/*
 * Notification settings screen with a status-bar switch and a quick notification bar switch, both
 * stored in the "settings" file. onCreate builds the custom title, inflates the XML and attaches
 * listeners. On API levels below 14 the quick-bar entry is removed from its category altogether.
 * onPreferenceChange forwards the Boolean to LauncherSettings and returns true, so the checkbox
 * also persists it.
 */
package com.nd.hilauncherdev.settings;

import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.dx.notify.R;

/**
 *
 * 通知设置
 */
public class NotificationSettingActivity extends BasePreferenceActivity
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Called when the activity is first created.
     */
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // Set before addPreferencesFromResource below, so the inflated preferences bind to the
        // "settings" file.
        this.getPreferenceManager().setSharedPreferencesName("settings");

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.preference_activity_title);
        TextView titleTextView = (TextView) findViewById(R.id.preference_activity_title_text);
        titleTextView.setText(com.daldato.dxhome.R.string.settings_notification);
        findViewById(R.id.preference_activity_title_image).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        addPreferencesFromResource(com.daldato.dxhome.R.xml.preferences_notification);
        findPreference("settings_personal_status_bar_switch").setOnPreferenceChangeListener(this);
        initQuickNotificationBar();
    }

    private void initQuickNotificationBar() {
        Preference mQuickNtfPreference = findPreference("settings_quick_ntf_bar_switch");
        // Below API 14 the entry is removed instead of wired. This assumes it is a child of the
        // "settings_notification_category" category.
        if (Build.VERSION.SDK_INT >= 14) {
            mQuickNtfPreference.setOnPreferenceChangeListener(this);
        } else {
            ((PreferenceCategory)findPreference("settings_notification_category")).removePreference(mQuickNtfPreference);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if("settings_personal_status_bar_calendar_switch".equals(key)){
        }else if("settings_personal_status_bar_switch".equals(key)){
            LauncherSettings.getInstance().setShowStatusBar((Boolean)newValue);
        }else if ("settings_quick_ntf_bar_switch".equals(key)) {
            LauncherSettings.getInstance().setQuickNtfBarControl((Boolean) newValue);
        }
        // Returning true for every key lets the framework also save the new value in "settings".
        return true;
    }
}
