/*
 * Reacts to boot and to the app's own notify, delayed-notify and preload broadcasts. Boot or
 * notify starts the alarm helper, but only when the network is available and the helper is
 * enabled. Delayed-notify triggers the helper's delayed notification. Boot or preload asks
 * ContentPaths to preload, either now or later. Whatever the action, every broadcast then posts a
 * BootRunnable to run two seconds later.
 */
package com.daldato.wallpaper.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.daldato.wallpaper.content.ContentPaths;
import com.daldato.webui.util.NetUtils;

public class BootReceiver extends BroadcastReceiver {

    public static volatile int bootCount = 0;
    private Handler handler = new Handler();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || "com.daldato.dxhome.intent.NOTIFY".equals(action)) {
            if (NetUtils.isNetworkAvailable() && AlarmHelper.getInstance(context).isEnabled()) {
                AlarmHelper.getInstance(context).start();
            }
        }
        if("com.daldato.dxhome.intent.DELAYED_NOTIFY".equals(action)) {
            AlarmHelper.getInstance(context).notifyDelayed();
        }
        // 预加载首页 广播，启动时，收到广播
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || "com.daldato.dxhome.intent.PRELOAD".equals(action)) {
            if(NetUtils.isNetworkAvailable()) {
                // If load_now is true, the preload runs immediately. Otherwise shouldPreloadLater
                // is checked before shouldPreloadNow, and if neither holds nothing is preloaded.
                if(intent.hasExtra("load_now") && intent.getBooleanExtra("load_now", false)) {
                    ContentPaths.getInstance(context).preload(false);
                } else {
                    if(ContentPaths.getInstance(context).shouldPreloadLater()) {
                        ContentPaths.getInstance(context).preload(true);
                    } else if(ContentPaths.getInstance(context).shouldPreloadNow()){
                        ContentPaths.getInstance(context).preload(false);
                    }
                }
            }

        }
        handler.postDelayed(new BootRunnable(this), 2000); // 2秒后处理请求
    }

}
