/*
 * Settings screen for automatic wallpaper changes: an on/off checkbox, a change-interval list, and
 * an entry for choosing which wallpapers to use. onCreate loads the preferences from XML, looks
 * each one up by key, and fills in initial states and summaries from SettingsUtils. Between
 * onResume and onStop it listens for shared-preference changes. When the interval changes, it
 * updates the summary, saves the settings and asks WallpaperManager to update its wallpapers.
 */
package com.daldato.launcher2.preference;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.autocwallpaper.WallpaperManager;
import com.daldato.launcher2.util.BackgroundTasks;
import com.daldato.launcher2.util.SettingsUtils;
import com.daldato.launcher2.util.ToastUtil;

public class WallpaperPreferenceActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener {
    CheckBoxPreference autoChangePref = null;
    ListPreference alarmTimePref = null;
    Preference selectWallpaperPref = null;
    CharSequence[] timeTexts = null;
    boolean wallpaperEnabled = true;

    private PreferenceScreen screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_content);
        addPreferencesFromResource(R.xml.wallpaper_settings);
        screen = getPreferenceScreen();

        wallpaperEnabled = SettingsUtils.isWallpaperEnabled(WallpaperPreferenceActivity.this);

        autoChangePref = (CheckBoxPreference) screen.findPreference("pref_auto_change_wallpaper");
        alarmTimePref = (ListPreference) screen.findPreference("pref_alarm_time_setting");
        selectWallpaperPref = screen.findPreference("pref_select_wallpaper");

        autoChangePref.setOnPreferenceChangeListener(new AutoChangePreferenceListener(this));

        // Must run after all three preferences are found, because it enables or disables the
        // interval and selection entries to match the stored auto-change flag.
        updateAutoChangeState(autoChangePref);

        String[] timeArray = getResources().getStringArray(R.array.pref_change_wallpaper_time_array);
        timeTexts = getResources().getStringArray(R.array.pref_change_wallpaper_time_text_array);
        // Entry values and display texts come from two parallel arrays, so position n in one
        // matches position n in the other.
        alarmTimePref.setEntryValues(timeArray);
        alarmTimePref.setEntries(timeTexts);
        alarmTimePref.setDefaultValue(1);
        alarmTimePref.setOnPreferenceChangeListener(new AlarmTimePreferenceListener(this));

        // Runs after timeTexts is loaded, since the summary is looked up in it.
        updateAlarmSummary(alarmTimePref);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onStop, so interval changes are tracked only while
        // the screen is showing.
        alarmTimePref.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Each resume queues a background task and a main-thread task; their work lives in
        // ResumeBackgroundTask and ResumeUiTask.
        BackgroundTasks.runInBackground(new ResumeBackgroundTask(this));
        BackgroundTasks.runOnMainThread(new ResumeUiTask(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        alarmTimePref.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    private void updateAlarmSummary(ListPreference pref) {
        String pollTime = SettingsUtils.getString("pref_alarm_time_setting", "3");
        pref.setValue(pollTime);

        // The stored value is used directly as an index into timeTexts, so the default "3" shows
        // timeTexts[3] and every stored value must be a valid position in that array.
        int time = Integer.valueOf(pollTime);
        alarmTimePref.setSummary(timeTexts[time]);
    }

    private void updateAutoChangeState(CheckBoxPreference pref) {
        boolean enabled = SettingsUtils.isAutoChangeEnabled(WallpaperPreferenceActivity.this);
        pref.setChecked(enabled);
        alarmTimePref.setEnabled(enabled);
        selectWallpaperPref.setEnabled(enabled);
    }

    final void updateRangeSummary() {
        // In all-range mode the summary shows the total wallpaper count; otherwise it shows the
        // count in the chosen range, each formatted into its own string resource.
        final String text = (SettingsUtils.isAllRange(WallpaperPreferenceActivity.this))
                ? WallpaperPreferenceActivity.this.getResources().getString(R.string.auto_change_wallpapaer_range_unit_all,
                        WallpaperManager.getInstance().getTotalCount())
                : WallpaperPreferenceActivity.this.getResources().getString(R.string.auto_change_wallpapaer_range_unit,
                        WallpaperManager.getInstance().getRangeCount());
        selectWallpaperPref.setSummary(text);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        // Changes to any other key are ignored.
        if (key.equals("pref_alarm_time_setting")) {
            final String time = sharedPrefs.getString(key, "0");
            final int multipler = Integer.valueOf(time);

            // Values above 5 warn about power use: "6" shows the toast and sets the summary to
            // timeTexts[6], while "5" shows no toast.
            if (multipler > 5) {
                ToastUtil.showToastResource(this, R.string.toast_user_more_power_will_be_used, Toast.LENGTH_LONG);
            }

            alarmTimePref.setSummary(timeTexts[multipler]);
            // The settings are saved before the wallpaper list is handed back to WallpaperManager
            // for updating.
            SettingsUtils.saveSettings();
            WallpaperManager.getInstance().updateWallpapers(WallpaperManager.getInstance().getWallpaperList());
        }
    }
}
