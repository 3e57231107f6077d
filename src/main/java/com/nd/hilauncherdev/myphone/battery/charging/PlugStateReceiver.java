/*
 * On each broadcast, while the charging screen is enabled, sets the static ChargingService.flag
 * from the charging and plug state. It then disables the keyguard through the static, shared
 * keyguardLock, or calls ChargingService.enableKeyguard. ChargingStartReceiver reads the same
 * flag.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.config.AppConfig;
import com.nd.hilauncherdev.myphone.battery.util.BatteryUtils;

class PlugStateReceiver extends BroadcastReceiver {

    final ChargingService service;

    PlugStateReceiver(ChargingService service) {
        this.service = service;
    }

    // 充电结束后锁屏
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (AppConfig.getInstance().isChargingScreenEnabled()) { // 开启充电锁屏
                boolean chargeForShutDown = BatteryUtils.isCharging(intent);
                // Without the extra the value is -1. Values 1 and 2 are BatteryManager's AC and
                // USB plug types, so a plugged device counts even when isCharging reports false.
                int plugType = intent.getIntExtra("plugged", -1);
                if (chargeForShutDown) {
                    ChargingService.flag = true;
                } else if (plugType == 1 || plugType == 2) {
                    ChargingService.flag = true;
                } else {
                    ChargingService.flag = false;
                }
                if (ChargingService.flag) {
                    // The lock is created once and reused, so later broadcasts disable the same
                    // lock.
                    if (ChargingService.keyguardLock == null) {
                        KeyguardManager mKeyguardManager = (KeyguardManager) service.getSystemService(Context.KEYGUARD_SERVICE);
                        ChargingService.keyguardLock = mKeyguardManager.newKeyguardLock("keyguard");
                    }
                    ChargingService.keyguardLock.disableKeyguard();
                } else {
                    ChargingService.enableKeyguard();
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so one failing broadcast does not end the
            // receiver's work.
            e.printStackTrace();
        }
    }
}
