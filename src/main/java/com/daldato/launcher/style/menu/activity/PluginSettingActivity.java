/*
 * Builds the plugin settings screen: the layout's weather-gap, ignore-update and task-killer rows
 * all route clicks into onClick, and the weather-gap row's summary shows the current gap from
 * WeatherSettings as a count plus a singular or plural hour suffix. Clicking the gap row opens a
 * single-choice dialog built from an integer resource array, with the stored gap preselected, and
 * hands the values and both suffixes to a GapChoiceListener. The other two rows start a picker
 * activity inside the launcher package, told apart only by the picker_type extra. The static
 * getter exposes the private gap preference to code outside the class.
 */
package com.daldato.launcher.style.menu.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.daldato.common.preference.activity.BaseSettingActivity;
import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.WeatherSettings;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.GapChoiceListener;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.exported.ChoiceDialog;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PluginSettingActivity extends BaseSettingActivity {

    private DxPreference weatherGapPreference;

    /**
     * Static accessor that hands the private gap preference to code outside this class.
     */
    public static DxPreference getWeatherGapPreference(PluginSettingActivity activity) {
        return activity.weatherGapPreference;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Must run after super.onCreate and fills weatherGapPreference, so onClick and the gap getter
     * only work once this has run.
     */
    protected void initViews() {
        setContentView(R.layout.settings_plugin);
        Resources res = getResources();

        {
            String title = res.getString(R.string.settings_item_plugin_settings);
            setTitleText(title);
        }
        
        {
            // Weather update gap setting
            DxPreference linearLayout = (DxPreference) findViewById(R.id.pref_weather_update_gap);
            linearLayout.setOnClickListener(this);
            
            weatherGapPreference = (DxPreference) findViewById(R.id.pref_weather_update_gap);
            weatherGapPreference.setOnClickListener(this);
            int gap = WeatherSettings.getGapHours();
            // A gap above 1 takes the plural suffix and anything else, including 0 or a negative
            // value, takes the singular one; for example 3 becomes "3" followed by the hours
            // string.
            if (gap > 1) {
                String prefix = getString(R.string.pref_weather_dialog_hours);
                weatherGapPreference.setSummary(gap + prefix);
            } else {
                String prefix = getString(R.string.pref_weather_dialog_hour);
                weatherGapPreference.setSummary(gap + prefix);
            }
        }

        {
            // ignore update settings
            DxPreference linearLayout = (DxPreference) findViewById(R.id.pref_ignore_update_settings);
            linearLayout.setOnClickListener(this);
        }

        {
            // task killer settings
            DxPreference linearLayout = (DxPreference) findViewById(R.id.pref_taskkiller_settings);
            linearLayout.setOnClickListener(this);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pref_weather_update_gap:
                showWeatherGapDialog();
                // Each row reports its own event code under the same "workspace" category after
                // doing its action.
                StatsReporter.report("workspace", "120100");
                break;
            case R.id.pref_ignore_update_settings: {
                Intent intent = new Intent();
                intent.setPackage(PackageUtils.getLauncherPackage());
                intent.setAction("com.daldato.launcher.style.ACTION_ACITIVYT_PICKER");
                // Both picker rows send the same action to the launcher package and differ only in
                // this extra, 3 here and 4 for the task killer.
                intent.putExtra("picker_type", 3);
                startActivity(intent);
                StatsReporter.report("workspace", "120200");
                break;
            }
            case R.id.pref_taskkiller_settings:{
                Intent intent = new Intent();
                intent.setPackage(PackageUtils.getLauncherPackage());
                intent.setAction("com.daldato.launcher.style.ACTION_ACITIVYT_PICKER");
                intent.putExtra("picker_type", 4);
                startActivity(intent);
                StatsReporter.report("workspace", "120300");
                break;
            }
            default:
                break;
        }
    }
    
    
    /**
     * Turns each gap value into a label with the same singular or plural rule used for the
     * summary, and preselects the entry equal to the stored gap.
     */
    private void showWeatherGapDialog() {
        int gapValues[] = getResources().getIntArray(R.array.weather_async_gap);
        
        String prefixHours = getString(R.string.pref_weather_dialog_hours);
        String prefixHour = getString(R.string.pref_weather_dialog_hour);
        
        List<String> gapItems = new LinkedList<String>();
        int currentGap = WeatherSettings.getGapHours();
        int selectIndex = 0;
        for (int i = 0; i < gapValues.length; i++) {
            // If the stored gap is in no entry, selectIndex stays 0 and the first choice is shown
            // as selected; if it appears twice, the later index wins.
            if (currentGap == gapValues[i]) {
                selectIndex = i;
            }
            if (gapValues[i] > 1) {
                gapItems.add(gapValues[i] + prefixHours);
            } else {
                gapItems.add(gapValues[i] + prefixHour);
            }
        }
        
        // The array is sized from gapValues, which has exactly as many entries as gapItems, so
        // toArray fills it in place.
        String gaps[] = new String[gapValues.length];
        gapItems.toArray(gaps);
        ChoiceDialog dialog = new ChoiceDialog(this, Arrays.asList(gaps), selectIndex, new GapChoiceListener(this,gapValues,prefixHours,prefixHour));
        dialog.setTitle(R.string.pref_weather_plugin_async_gap_title);
        dialog.show();
    }
    
    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
