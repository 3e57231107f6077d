package com.daldato.dxhot.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.daldato.launcher.exported.BootDelayedTask;
import com.nd.hilauncherdev.kitset.util.NetworkUtils;
import com.daldato.launcher.exported.NotifyController;
import com.daldato.launcher.exported.PagePreloader;

public class BootReceiver extends BroadcastReceiver {
    public volatile static int sequence = 0;
    
    private Handler handler = new Handler();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        final String action = intent.getAction();
 
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || "com.daldato.dxhome.intent.NOTIFY".equals(action)) {
            if (NetworkUtils.isNetworkAvailable() && NotifyController.getInstance(context).shouldNotify()) {
                NotifyController.getInstance(context).showNotification();
            }
        }
        
        if ("com.daldato.dxhome.intent.DELAYED_NOTIFY".equals(action)) {
            NotifyController.getInstance(context).handleDelayedNotify();
        }
        
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || "com.daldato.dxhome.intent.PRELOAD".equals(action)) {
            if (NetworkUtils.isNetworkAvailable()) {
                if (intent.hasExtra("load_now") && intent.getBooleanExtra("load_now", false)) {
                    PagePreloader.getInstance(context).preload(false);
                } else if (PagePreloader.getInstance(context).isPreloadExpired()) {
                    PagePreloader.getInstance(context).preload(true);
                } else if (PagePreloader.getInstance(context).shouldPreload()) {
                    PagePreloader.getInstance(context).preload(false);
                }
            }
        }
        
        handler.postDelayed(new BootDelayedTask(this), 2 * 1000);
    }

}
