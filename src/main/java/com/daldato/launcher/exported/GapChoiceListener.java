package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.launcher.style.menu.activity.PluginSettingActivity;

/** Keeps the weather update gap picked, and shows it as the gap row's summary. */
public class GapChoiceListener implements DialogInterface.OnClickListener {

    private final PluginSettingActivity activity;
    private final int[] gapValues;
    private final String prefixHours;
    private final String prefixHour;

    public GapChoiceListener(PluginSettingActivity activity, int[] gapValues, String prefixHours, String prefixHour) {
        this.activity = activity;
        this.gapValues = gapValues;
        this.prefixHours = prefixHours;
        this.prefixHour = prefixHour;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int gap = gapValues[which];
        WeatherSettings.setGapHours(gap);
        PluginSettingActivity.getWeatherGapPreference(activity).setSummary(gap + (gap > 1 ? prefixHours : prefixHour));
    }
}
