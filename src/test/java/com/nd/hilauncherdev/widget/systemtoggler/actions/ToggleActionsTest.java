package com.nd.hilauncherdev.widget.systemtoggler.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.nd.hilauncherdev.launcher.info.ShortcutItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToggleActionsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static ShortcutItemInfo item(String action) {
        ShortcutItemInfo info = new ShortcutItemInfo();
        info.intent = new Intent(action);
        return info;
    }

    @Test
    public void wifiTileSwitchesWifi() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        new WifiAction(item("com.daldato.dxhome.WIFI_MODE_TRI")).execute(app, 0);
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void silentTileSilencesARingingPhone() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        new SilentModeAction(item("com.daldato.dxhome.SILENCE_MODE_TRI")).execute(app, 0);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void vibrationTileTurnsVibrationOnAndSaysSo() {
        Settings.System.putInt(app.getContentResolver(), "vibrate_when_ringing", 0);
        new VibrationAction(item("com.daldato.dxhome.VIBRATION_MODE_TRI")).execute(app, 0);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "vibrate_when_ringing", 0));
        assertEquals("Vibration on", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileDataTileOpensSettingsOnNewSystems() {
        new MobileNetworkAction(item("com.daldato.dxhome.SETTING_CONN_DATA")).execute(app, 0);
        assertEquals(Settings.ACTION_SETTINGS, Shadows.shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void actionsAreEqualByIntentActionOnly() {
        assertTrue(new WifiAction(item("a")).equals(new BluetoothAction(item("a"))));
        assertFalse(new WifiAction(item("a")).equals(new WifiAction(item("b"))));
    }
}
