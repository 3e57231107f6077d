package com.nd.hilauncherdev.myphone.battery.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import com.nd.hilauncherdev.myphone.battery.util.BatteryUtils;

import java.lang.reflect.Method;

/**
 * Copies the battery level and state of each BATTERY_CHANGED intent into the activity and posts
 * the screen update.
 */
class BatteryChangedReceiver extends BroadcastReceiver {

    /** Estimated time to charge one percent up to 90%; the last tenth is added by the update. */
    static final long MILLIS_PER_PERCENT = 72 * 1000L;

    final ChargingActivity activity;

    BatteryChangedReceiver(ChargingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        activity.batteryScale = scale;
        activity.batteryLevel = scale > 0 ? level * 100 / scale : level;
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // Plugged in but not taking charge: the battery is protecting itself.
        activity.isPaused = plugged != 0 && !BatteryUtils.isCharging(intent);
        activity.isReady = true;
        long startTime = Math.max(0, 90 - activity.batteryLevel) * MILLIS_PER_PERCENT;
        activity.handler.post(new ChargingUpdateTask(this, startTime));
    }

    /**
     * Alpha is set by reflection; any failure is printed and the view keeps its alpha.
     */
    final void setViewAlpha(View view, float value) {
        try {
            Method method = View.class.getMethod("setAlpha", new Class[]{Float.TYPE});
            method.invoke(view, new Object[]{Float.valueOf(value)});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
