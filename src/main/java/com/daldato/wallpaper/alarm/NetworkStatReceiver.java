/*
 * Turns a connectivity broadcast into the app's own broadcasts, each limited to this package. The
 * notify broadcast is always sent, and the preload broadcast is added when the network is
 * available.
 */
package com.daldato.wallpaper.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.webui.util.NetUtils;

public class NetworkStatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // With no network only notify is sent, so the alarm state is still rechecked but no
        // preload is requested.
        if(NetUtils.isNetworkAvailable()) {
            // 发广播：检查AlarmHelper状态
            Intent deliver = new Intent("com.daldato.dxhome.intent.NOTIFY").setPackage(context.getPackageName());
            context.sendBroadcast(deliver);

            // 预加载首页
            deliver = new Intent("com.daldato.dxhome.intent.PRELOAD").setPackage(context.getPackageName());
            context.sendBroadcast(deliver);
        } else {
            // 发广播：检查AlarmHelper状态
            Intent deliver = new Intent("com.daldato.dxhome.intent.NOTIFY").setPackage(context.getPackageName());
            context.sendBroadcast(deliver);
        }

    }

}
