package com.nd.hilauncherdev.launcher.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 静态注册的广播接收器: 收到广播后交给handleReceive处理
 */
public abstract class HiBroadcastStaticReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        handleReceive(context, intent);
    }

    public abstract void handleReceive(Context context, Intent intent);
}
