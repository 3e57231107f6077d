/*
 * Reacts to boot and to the app's own NOTIFY, DELAYED_NOTIFY and PRELOAD broadcasts by starting
 * the alarm, firing the delayed notification, or preloading content through ContentPaths. Boot
 * takes both the alarm path and the preload path, and both of those paths first check that a
 * network is available. Every received broadcast, whatever its action, also schedules a
 * BootDelayedTask.
 */
package com.daldato.dxhot.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.daldato.launcher.exported.BootDelayedTask;
import com.nd.hilauncherdev.kitset.util.NetworkUtils;
import com.daldato.wallpaper.alarm.AlarmHelper;
import com.daldato.wallpaper.content.ContentPaths;

public class BootReceiver extends BroadcastReceiver {
    public volatile static int sequence = 0;
    
    private Handler handler = new Handler();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null arguments end the call before any work, including the delayed task.
        if (context == null || intent == null) {
            return;
        }
        final String action = intent.getAction();
 
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || "com.daldato.dxhome.intent.NOTIFY".equals(action)) {
            if (NetworkUtils.isNetworkAvailable() && AlarmHelper.getInstance(context).isEnabled()) {
                AlarmHelper.getInstance(context).start();
            }
        }
        
        if ("com.daldato.dxhome.intent.DELAYED_NOTIFY".equals(action)) {
            AlarmHelper.getInstance(context).notifyDelayed();
        }
        
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || "com.daldato.dxhome.intent.PRELOAD".equals(action)) {
            if (NetworkUtils.isNetworkAvailable()) {
                // The order of checks decides the mode. A true load_now extra forces
                // preload(false); otherwise shouldPreloadLater is checked before shouldPreloadNow,
                // so when both hold preload(true) wins.
                if (intent.hasExtra("load_now") && intent.getBooleanExtra("load_now", false)) {
                    ContentPaths.getInstance(context).preload(false);
                } else if (ContentPaths.getInstance(context).shouldPreloadLater()) {
                    ContentPaths.getInstance(context).preload(true);
                } else if (ContentPaths.getInstance(context).shouldPreloadNow()) {
                    ContentPaths.getInstance(context).preload(false);
                }
            }
        }
        
        // The handler belongs to the thread that created this receiver, and the delay is 2 × 1000
        // = 2000 ms.
        handler.postDelayed(new BootDelayedTask(this), 2 * 1000);
    }

}
