/*
 * Settings screen for automatic wallpaper switching, backed by the "swapWallpaper" shared
 * preferences and by AutoChangePrefs. A checkbox turns switching on or off. While switching is
 * off, the alarm-time and selection entries are removed from their category; turning it on adds
 * them back. Clicking the alarm-time entry builds a single-choice dialog of interval texts, and
 * clicking the selection entry opens SelectWallpaperActivity. Turning switching on while the range
 * is still select-all, or while the manager lacks enough wallpapers, opens the selection screen at
 * once, and the select-all case also ends select-all mode.
 */
package com.nd.hilauncherdev.wallpaper.autochange;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.settings.BasePreferenceActivity;
import com.nd.hilauncherdev.settings.adapter.SingleChoiceAdapter;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

/**
 * 壁纸设置
 */
public class WallpaperSettingActivity extends BasePreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    Context context;

    private CheckBoxPreference autoChangePref;

    Preference alarmTimePref;
    private Preference selectPref;

    private PreferenceCategory wallpaperCategory;

    CustomDialog dialog;

    /**
     * Cached copy of the select-all flag from AutoChangePrefs. It is loaded in onCreate and
     * cleared together with the stored flag in onPreferenceChange.
     */
    boolean rangeSelectAll = true;

    Handler handler = new Handler();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature can only be requested before content is set, so this comes before
        // super.onCreate and addPreferencesFromResource; the custom title layout is installed
        // afterwards with setFeatureInt.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        // Set before the XML is inflated, so the preferences it declares read and write the
        // "swapWallpaper" file instead of the default one.
        getPreferenceManager().setSharedPreferencesName("swapWallpaper");
        addPreferencesFromResource(R.xml.preferences_wallpaper_auto_change);
        
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.baidu.dx.notify.R.layout.preference_activity_title);
        TextView title = ((TextView) findViewById(com.baidu.dx.notify.R.id.preference_activity_title_text));
        title.setText(R.string.settings_wallpaper_activity_title);
        title.setTextColor(Color.WHITE);
        findViewById(com.baidu.dx.notify.R.id.preference_activity_title_image).setOnClickListener(new TitleBackClickListener(this));
        
        // Loaded before initPreferences attaches the listeners, so onPreferenceChange always sees
        // the stored flag.
        loadAutoChangeState();
        
        initPreferences();
        
        if (!AutoWallpaperManager.started) {
            //启动定时换装壁纸
            AutoWallpaperManager.getInstance().start();
        }
    }

    private void loadAutoChangeState() {
        rangeSelectAll = AutoChangePrefs.getInstance().isRangeSelectAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        ThreadUtil.execute(new RefreshSettingsRunnable(this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private String[] timeTexts = null;
    private void initPreferences() {

        wallpaperCategory = (PreferenceCategory) findPreference("settings_wallpaper_auto_change_category");
        autoChangePref = (CheckBoxPreference) findPreference("settings_wallpaper_auto_change");
        
        alarmTimePref = findPreference("settings_wallpaper_alarm_time");
        selectPref = findPreference("settings_wallpaper_select");
        
        autoChangePref.setOnPreferenceChangeListener(this);
        alarmTimePref.setOnPreferenceClickListener(this);
        selectPref.setOnPreferenceClickListener(this);

        // Loaded before updateTimeSummary, which indexes into this array.
        timeTexts = getResources().getStringArray(R.array.pref_change_wallpaper_time_text_array);
        
        updateEnabledState();
        updateTimeSummary();
    }

    final void updateTimeSummary() {
        // The stored alarm time is used as a position in the text array; a value outside it throws
        // ArrayIndexOutOfBoundsException.
        int timeIndex = AutoChangePrefs.getInstance().getAlarmTime();
        alarmTimePref.setSummary(timeTexts[timeIndex]);
    }
    
    /**
     * Only removes entries. On the first call they are still present from the XML, so nothing
     * needs adding when switching is enabled; onPreferenceChange restores them when the checkbox
     * is turned back on.
     */
    final void updateEnabledState() {
        boolean enabled = AutoChangePrefs.getInstance().isAutoChangeEnabled();
        
        autoChangePref.setChecked(enabled);
        
        alarmTimePref.setEnabled(enabled);
        selectPref.setEnabled(enabled);

        if (!enabled) {
            wallpaperCategory.removePreference(alarmTimePref);
            wallpaperCategory.removePreference(selectPref);
        }
    }
    
    /**
     * Makes the same choice as the selection screen's summary, but reads the flag from
     * AutoChangePrefs rather than from the manager's selectAll field.
     */
    final void updateSelectSummary() {
        String str;
        if (AutoChangePrefs.getInstance().isRangeSelectAll()) {
            str = getResources().getString(R.string.auto_change_wallpapaer_range_unit_all, AutoWallpaperManager.getInstance().getWallpaperCount());
        } else {
            str = getResources().getString(R.string.auto_change_wallpapaer_range_unit, AutoWallpaperManager.getInstance().getSelectedCount());
        }

        
        selectPref.setSummary(str);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();

        if ("settings_wallpaper_auto_change".equals(key)) {
            
        } else if ("settings_wallpaper_alarm_time".equals(key)) {
            // 定时时间
            CustomDialog.CustomDialogBuilder builder;
            LayoutInflater inflater;
            
            
            RelativeLayout effectsLayout;
            ListView listView;
            Button cancelButton;
            
            inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            effectsLayout = (RelativeLayout) inflater.inflate(R.layout.setting_screen_effects_layout, null);
            listView = (ListView)effectsLayout.findViewById(R.id.setting_screen_effects_layout_listview);
            cancelButton = (Button)effectsLayout.findViewById(R.id.setting_screen_effects_layout_button);
            cancelButton.setOnClickListener(new TimeDialogCancelListener(this));
            
            // The dialog rows are the texts, and the stored index marks the current row. The int
            // array goes to TimeItemClickListener along with the texts.
            int[] values = getResources().getIntArray(R.array.pref_change_wallpaper_time_array);
            String[] valuesString = getResources().getStringArray(R.array.pref_change_wallpaper_time_text_array);
            int curIndex = AutoChangePrefs.getInstance().getAlarmTime();
            timeAdapter = new SingleChoiceAdapter(this, valuesString, null, R.layout.setting_screen_effects_item, "", curIndex);
            listView.setAdapter(timeAdapter);
            builder = new CustomDialog.CustomDialogBuilder(this);
            builder.setTitle(R.string.settings_wallpaper_alarm_time_title);
            builder.setContentView(effectsLayout);
            // The dialog is created but not shown here; it is passed to the adapter through
            // bindDialog.
            dialog = builder.create();
            timeAdapter.bindDialog(dialog, this, null, Integer.valueOf(340));
            
            final int[] timeArray = values;
            final String[] valuesStringArray = valuesString;
            
            listView.setOnItemClickListener(new TimeItemClickListener(this, timeArray, valuesStringArray));
            
        } else if ("settings_wallpaper_select".equals(key)) {
            final Intent intent = new Intent(this, SelectWallpaperActivity.class);
            ActivityHelper.startActivitySafely(this, intent);
        }
        
        return true;
    }
    
    private SingleChoiceAdapter timeAdapter;


    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        
        String key = preference.getKey();
        
        if ("settings_wallpaper_auto_change".equals(key)) {
            
            // The value is written to AutoChangePrefs here. Returning true at the end also lets
            // the CheckBoxPreference store newValue in its own preference file.
            final boolean checked = ((Boolean) newValue).booleanValue();
            
            AutoChangePrefs.getInstance().setAutoChangeEnabled(checked);
            
            alarmTimePref.setEnabled(checked);
            selectPref.setEnabled(checked);
        
            if (checked) {
                wallpaperCategory.addPreference(alarmTimePref);
                wallpaperCategory.addPreference(selectPref);
            } else {
                wallpaperCategory.removePreference(alarmTimePref);
                wallpaperCategory.removePreference(selectPref);
            }

            ThreadUtil.execute(new AutoChangeSwitchRunnable(this, checked));

            // Example: turning switching on with rangeSelectAll true opens the selection screen
            // and clears the flag in both places. A later turn-on opens the screen again only if
            // the manager reports too few wallpapers. Turning switching off never opens it.
            boolean needSelect = checked && (rangeSelectAll || !AutoWallpaperManager.getInstance().hasEnoughWallpapers());
            if (needSelect) {
                AutoWallpaperManager.getInstance().prepareSelection();
                
                final Intent intent = new Intent(this, SelectWallpaperActivity.class);
                ActivityHelper.startActivitySafely(context, intent);

                ToastUtil.show(this, R.string.toast_select_auto_change_wallpaper_range);
                
                if (rangeSelectAll) {
                    rangeSelectAll = false;
                    AutoChangePrefs.getInstance().setRangeSelectAll(false);
                }
            }
            if(checked){
                StatisticsReporter.submitEventLabel(context, 14080001, "2");
            }else{
                StatisticsReporter.submitEventLabel(context, 14080001, "3");
            }
        }

        return true;
    }
}
