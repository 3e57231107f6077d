/*
 * Each time its broadcast arrives, asks the charging activity to load its advert again; the
 * intent's content is ignored.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChargingStateReceiver extends BroadcastReceiver {

    final ChargingActivity activity;

    ChargingStateReceiver(ChargingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadAd();
    }
}
