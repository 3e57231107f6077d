/*
 * Copies each battery broadcast into fields on the shared ChargingActivity (charging flag, status,
 * level, protecting flag). While charging or protecting, it posts a ChargeStatusUpdater that
 * redraws the screen from those fields; setViewAlpha is the helper that updater uses to dim the
 * stage labels.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.myphone.battery.helper.BatteryStateHelper;

import java.lang.reflect.Method;

class BatteryReceiver extends BroadcastReceiver {

    final ChargingActivity activity;

    BatteryReceiver(ChargingActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        activity.isCharging = BatteryStateHelper.isCharging(intent);
        activity.batteryStatus = BatteryStateHelper.getStatus(intent);
        activity.batteryLevel = BatteryStateHelper.getLevel(intent);
        long chargeTime = BatteryStateHelper.getChargeTimeMillis(activity.batteryLevel);
        // Status 1 or 2 while not charging counts as protecting, so the updater still runs instead
        // of the disconnected message.
        if (!activity.isCharging &&
                (activity.batteryStatus == 1 ||
                        activity.batteryStatus == 2)) {
            activity.isProtecting = true;
        }

        if (activity.isCharging || activity.isProtecting) {
            activity.handler.post(new ChargeStatusUpdater(this, chargeTime));
        } else {
            activity.statusText.setText("已断开充电器！");
        }
    }

    /**
     * Looks up View.setAlpha by reflection at run time; any failure is printed and swallowed, and
     * the view keeps its alpha.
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
