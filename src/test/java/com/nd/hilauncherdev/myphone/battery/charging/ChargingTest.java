package com.nd.hilauncherdev.myphone.battery.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.config.AppConfig;
import com.nd.hilauncherdev.kitset.config.PreferenceHelper;
import com.nd.hilauncherdev.kitset.config.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChargingTest {

    private static Intent battery(int level, int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    @Test
    public void screenShowsLevelAndTimeLeftFromBatteryBroadcast() {
        ChargingActivity activity = Robolectric.setupActivity(ChargingActivity.class);
        activity.sendBroadcast(battery(85, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        ShadowLooper.idleMainLooper();
        assertEquals("85", activity.percentText.getText().toString());
        // 5 percent below 90 at 72 s each plus the flat 25 minutes
        assertEquals("剩余时间31分钟", activity.needTimeText.getText().toString());
        assertEquals(1.0f, activity.constantText.getAlpha(), 0f);
        assertEquals(0.5f, activity.trickleText.getAlpha(), 0f);
    }

    @Test
    public void pluggedButNotChargingShowsProtection() {
        ChargingActivity activity = Robolectric.setupActivity(ChargingActivity.class);
        activity.sendBroadcast(battery(50, BatteryManager.BATTERY_STATUS_NOT_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        ShadowLooper.idleMainLooper();
        assertEquals("充电保护中", activity.needTimeText.getText().toString());
    }

    @Test
    public void screenOffWhileChargingOpensChargingScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(ChargingService.class).create();
        app.sendBroadcast(battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertTrue(ChargingService.flag);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void screenOffDoesNothingWhenChargingScreenIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsManager.getInstance().setChargingGuard(false);
        ChargingService.flag = true;
        Robolectric.buildService(ChargingService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void confirmingTheCloseLabelTurnsTheChargingScreenOff() {
        ChargingActivity activity = Robolectric.setupActivity(ChargingActivity.class);
        activity.closeLabel.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertFalse(AppConfig.getInstance().isChargingScreenEnabled());
    }

    @Test
    public void settingsSwitchOffReachesTheChargingService() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(ChargingService.class).create();
        app.sendBroadcast(battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        ShadowLooper.idleMainLooper();
        // what the screen settings do: ChargingService.disable(), then LauncherPrefs.setChargingCloseMode(false)
        ChargingService.disable();
        new PreferenceHelper().getPreferences(app).edit().putBoolean("key_charging_close_mode", false).commit();
        assertFalse(ChargingService.flag);
        assertFalse(AppConfig.getInstance().isChargingScreenEnabled());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
