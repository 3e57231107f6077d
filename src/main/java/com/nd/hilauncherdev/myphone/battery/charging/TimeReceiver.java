/*
 * Broadcast receiver that refreshes the activity's clock by calling updateTime on every broadcast
 * it gets, without reading the intent.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeReceiver extends BroadcastReceiver {

    final ChargingActivity activity;

    TimeReceiver(ChargingActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        activity.updateTime();
    }
}
