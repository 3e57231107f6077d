package com.nd.hilauncherdev.widget.systemtoggler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemSwitchActivityTest {

    @Test
    public void thePanelShowsNineSwitchesAndTheWifiTileSwitchesWifi() {
        SystemSwitchActivity panel = Robolectric.buildActivity(SystemSwitchActivity.class).setup().get();
        WifiManager wifi = (WifiManager) panel.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        ViewGroup grid = (ViewGroup) panel.findViewById(R.id.system_switch_grid);

        assertEquals(9, grid.getChildCount());
        grid.getChildAt(7).performClick();
        assertTrue(wifi.isWifiEnabled());
    }
}
