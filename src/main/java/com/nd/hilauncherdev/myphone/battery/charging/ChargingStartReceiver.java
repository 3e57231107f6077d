/*
 * Opens the charging screen activity when a broadcast arrives, but only if ChargingService.flag is
 * set and the charging screen is enabled in AppConfig.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.config.AppConfig;

class ChargingStartReceiver extends BroadcastReceiver {

    final ChargingService service;

    ChargingStartReceiver(ChargingService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // PlugStateReceiver sets flag only while the device is charging or plugged in.
        if (ChargingService.flag && AppConfig.getInstance().isChargingScreenEnabled()) {
            Intent i = new Intent(context, ChargingActivity.class);
            // 直接从BroadcastReceiver启动Activity必须要设置此Flag
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
