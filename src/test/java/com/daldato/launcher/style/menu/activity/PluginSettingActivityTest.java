package com.daldato.launcher.style.menu.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.WeatherSettings;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PluginSettingActivityTest {

    private PluginSettingActivity activity;

    @Before
    public void setUp() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        activity = Robolectric.buildActivity(PluginSettingActivity.class).setup().get();
    }

    @Test
    public void thePickedWeatherGapIsKeptAndShown() {
        activity.findViewById(R.id.pref_weather_update_gap).performClick();
        ListView list = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        Shadows.shadowOf(list).populateItems();
        assertEquals("6 hours", list.getAdapter().getItem(2).toString());
        Shadows.shadowOf(list).performItemClick(2);

        assertEquals(6, WeatherSettings.getGapHours());
        TextView summary = (TextView) activity.findViewById(R.id.pref_weather_update_gap).findViewById(R.id.summary);
        assertEquals("6 hours", summary.getText().toString());
    }

    @Test
    public void theIgnoreUpdateRowOpensTheLaunchersPicker() {
        activity.findViewById(R.id.pref_ignore_update_settings).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.daldato.launcher.style.ACTION_ACITIVYT_PICKER", started.getAction());
        assertEquals(3, started.getIntExtra("picker_type", 0));
        assertEquals(activity.getPackageName(), started.getPackage());
    }
}
