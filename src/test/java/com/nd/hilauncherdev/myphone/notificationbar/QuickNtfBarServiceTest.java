package com.nd.hilauncherdev.myphone.notificationbar;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.nd.hilauncherdev.datamodel.LauncherGlobals;
import com.nd.hilauncherdev.settings.LauncherSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickNtfBarServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void noController() {
        QuickNtfBarController.instance = null;
        LauncherGlobals.initialize(context);
    }

    @Test
    public void postsTheBarAndItsWifiButtonTogglesWifi() {
        LauncherSettings.getInstance().setQuickNtfBarControl(true);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean before = wifi.isWifiEnabled();

        Robolectric.buildService(QuickNtfBarService.class,
                new Intent().putExtra("command", 1).putExtra("keyid", 3)).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(255));
        assertNotEquals(before, wifi.isWifiEnabled());
    }
}
