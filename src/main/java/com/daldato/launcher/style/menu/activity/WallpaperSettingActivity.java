/*
 * Runs the wallpaper auto-change settings screen: a checked preference toggles auto change, and
 * the alarm-time and select-wallpaper rows are enabled only while it is on. Creation reads the
 * "from" extra and the range-selection flag, builds the views and makes sure WallpaperDataManager
 * is initialized before anything asks it for counts. Turning auto change on stores the setting,
 * runs an AutoChangeToggleTask and, on first use or when nothing is selected, opens
 * SelectWallpaperActivity with a toast. Each resume runs a SettingsRefreshTask, and the static
 * refresh methods let outside code call the private summary and enabled-state updates.
 */
package com.daldato.launcher.style.menu.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.daldato.common.preference.activity.BaseSettingActivity;
import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.dxhot.activity.WallpaperManagerActivity;
import com.daldato.launcher.autocwallpaper.SelectWallpaperActivity;
import com.daldato.launcher.exported.WallpaperDataManager;
import com.daldato.launcher.exported.WallpaperSettings;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.ActivityLauncher;
import com.daldato.launcher.exported.SettingsRefreshTask;
import com.daldato.launcher.exported.AutoChangeToggleTask;
import com.daldato.launcher.exported.AlarmTimeChoiceListener;
import com.daldato.launcher.exported.TaskExecutor;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.ChoiceDialog;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class WallpaperSettingActivity extends BaseSettingActivity {
    /**
     * Loaded from WallpaperSettings; while true, the next switch-on forces the selection page,
     * after which it is cleared and persisted.
     */
    boolean needRangeSelection = true;
    /**
     * Filled in initViews; the stored alarm time is used directly as an index into this array,
     * both for the summary and as the dialog's selected item.
     */
    private String[] alarmTimeTexts = null;
    /**
     * Taken from the "from" extra, defaulting to 1; any other value adds the zoom transition in
     * finish.
     */
    private int fromSource = 1;

    private DxPreference autoChangePreference;
    private DxPreference selectWallpaperPreference;
    private DxPreference localWallpaperPreference;
    private DxPreference alarmTimePreference;

    /**
     * These statics give code outside the class access to the private update methods and the alarm
     * preference.
     */
    public static void refreshRangeSummary(WallpaperSettingActivity act) {
        act.updateRangeSummary();
    }

    public static void refreshEnabledState(WallpaperSettingActivity act) {
        act.updateEnabledState();
    }

    public static void refreshAlarmSummary(WallpaperSettingActivity act) {
        act.updateAlarmSummary();
    }

    public static DxPreference getAlarmTimePreference(WallpaperSettingActivity act) {
        return act.alarmTimePreference;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fromSource = intent.getIntExtra("from", 1);
        loadSettings();
        initViews();
        // Re-applying the manager's own selected index right after init passes it back through
        // setSelectedIndex.
        if (!WallpaperDataManager.initialized) { // data may not have been initialized yet
            WallpaperDataManager.getInstance().init();
            WallpaperDataManager.getInstance().setSelectedIndex(WallpaperDataManager.getInstance().getSelectedIndex());
        }
    }

    private void loadSettings() {
        needRangeSelection = WallpaperSettings.isNeedRangeSelection();
    }

    protected void initViews() {
        setContentView(R.layout.settings_wallpaper);

        boolean autoChangeEnabled = WallpaperSettings.isAutoChangeEnabled();
        alarmTimeTexts = getResources().getStringArray(R.array.pref_change_wallpaper_time_text_array);

        Resources res = getResources();

        String title = res.getString(R.string.menu_change_wallpaper_auto);
        setTitleText(title);

        autoChangePreference = (DxPreference) findViewById(R.id.pref_auto_change_wallpaper);
        autoChangePreference.setChecked(autoChangeEnabled);
        autoChangePreference.setOnPrefenceChangeListener(this);

        alarmTimePreference = (DxPreference) findViewById(R.id.pref_alarm_time_setting);
        alarmTimePreference.setOnClickListener(this);

        selectWallpaperPreference = (DxPreference) findViewById(R.id.pref_select_wallpaper);
        selectWallpaperPreference.setOnClickListener(this);

        localWallpaperPreference = (DxPreference) findViewById(R.id.pref_local_wallpaper_manage);
        localWallpaperPreference.setOnClickListener(this);

        // Syncs the checkbox and dependent rows with the stored flag once all four preferences are
        // found; calling it earlier would dereference null fields.
        updateEnabledState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so outside refresh work can follow changes
        // made on other screens.
        TaskExecutor.execute(new SettingsRefreshTask(this));
    }

    private void updateAlarmSummary() {
        int alarmId = AutoChangePrefs.getInstance().getAlarmTime();
        // Assumes the stored alarm id lies within alarmTimeTexts; a larger id throws
        // ArrayIndexOutOfBoundsException.
        alarmTimePreference.setSummary(alarmTimeTexts[alarmId]);
    }

    private void updateEnabledState() {
        boolean isAutoEnabled = WallpaperSettings.isAutoChangeEnabled();
        autoChangePreference.setChecked(isAutoEnabled);
        // The local wallpaper row is not touched here and stays enabled whatever the auto-change
        // state.
        alarmTimePreference.setEnabled(isAutoEnabled);
        selectWallpaperPreference.setEnabled(isAutoEnabled);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pref_alarm_time_setting:
                showAlarmTimeDialog();
                StatsReporter.report("workspace", "090200");
                break;
            case R.id.pref_select_wallpaper:{
                Intent i = new Intent(this, SelectWallpaperActivity.class);
                ActivityLauncher.start(this, i);
                StatsReporter.report("workspace", "090300");
                break;
            }
            case R.id.pref_local_wallpaper_manage: {
                Intent intent = new Intent(this, WallpaperManagerActivity.class);
                intent.putExtra("source", "settingmenu");
                ActivityLauncher.start(this, intent);
                StatsReporter.report("workspace", "090400");
                break;
            }
            default:
                break;
        }
    }

    private void showAlarmTimeDialog() {
        int alarmValues[] = getResources().getIntArray(R.array.pref_change_wallpaper_time_array);
        List<String> alarmTimeItems = new LinkedList<String>();
        int currentAlarmTime = AutoChangePrefs.getInstance().getAlarmTime();

        String[] alarmTimes = new String[alarmValues.length];
        alarmTimeItems.toArray(alarmTimes);
        // The dialog lists alarmTimeTexts with the stored alarm id as the selected position, while
        // the listener receives the raw alarm values and alarmTimes.
        ChoiceDialog dialog = new ChoiceDialog(this, Arrays.asList(alarmTimeTexts), currentAlarmTime,
                new AlarmTimeChoiceListener(this, alarmValues, alarmTimes));
        dialog.setTitle(R.string.setting_alarm_time_title);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the total wallpaper count when the range is "all", otherwise the count of selected
     * ones, each through its own format string.
     */
    private void updateRangeSummary() {
        String rangeSummary = null;
        if (WallpaperSettings.isRangeAll()) {
            rangeSummary = getResources().getString(R.string.auto_change_wallpapaer_range_unit_all,
                    WallpaperDataManager.getInstance().getAllCount());
        } else {
            rangeSummary = getResources().getString(R.string.auto_change_wallpapaer_range_unit,
                    WallpaperDataManager.getInstance().getSelectedCount());
        }
        selectWallpaperPreference.setSummary(rangeSummary);
    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object newValue) {
        super.onPreferenceChange(preference, newValue);

        if (preference == autoChangePreference) {
            // The cast assumes this preference always reports a Boolean.
            boolean newChecked = (Boolean) newValue;

            WallpaperSettings.setAutoChangeEnabled(newChecked);
            alarmTimePreference.setEnabled(newChecked);
            selectWallpaperPreference.setEnabled(newChecked);

            // The setting is stored and the dependent rows toggled before the task runs, so the
            // screen updates right away whatever the task does.
            TaskExecutor.execute(new AutoChangeToggleTask(this, newChecked));

            // 现在打开就强制到选择页面
            if (newChecked && (needRangeSelection || !WallpaperDataManager.getInstance().hasSelection())) {
                WallpaperDataManager.getInstance().init();
                Intent intent = new Intent(this, SelectWallpaperActivity.class);
                // A failed launch is only logged, so the toast and the flag update below still
                // run.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.show(this, R.string.toast_select_auto_change_wallpaper_range, Toast.LENGTH_LONG);
                // Cleared only once; after that, turning auto change on opens the picker only when
                // the manager has no selection.
                if (needRangeSelection) {
                    needRangeSelection = false;
                    WallpaperSettings.setNeedRangeSelection(needRangeSelection);
                }
            }
            StatsReporter.report("workspace", "090100");
        }
    }

    @Override
    public void finish() {
        // Launched without a "from" extra, fromSource is 1 and the default exit animation is used;
        // any other value plays the zoom animations after finishing.
        if (fromSource == 1) {
            super.finish();
        } else {
            super.finish();
            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        }
    }
}
