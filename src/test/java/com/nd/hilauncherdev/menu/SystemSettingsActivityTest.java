package com.nd.hilauncherdev.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingsActivityTest {

    @Test
    public void theWifiRowOpensTheSystemWifiSettings() {
        SystemSettingsActivity activity = Robolectric.setupActivity(SystemSettingsActivity.class);

        activity.findViewById(R.id.wifiButton).performClick();

        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
