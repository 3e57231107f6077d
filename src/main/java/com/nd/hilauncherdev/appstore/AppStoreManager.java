package com.nd.hilauncherdev.appstore;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.drawer.recommend.AppUpgradeManager;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;

import java.util.List;

/**
 * At start, counts the installed apps with a newer version on offer and tells the app store
 * shortcut the number to show (opening the store clears it).
 */
public class AppStoreManager implements LauncherStartListener {

    private static final AppStoreManager instance = new AppStoreManager();

    public static AppStoreManager getInstance() {
        return instance;
    }

    @Override
    public void onLauncherStart(final Context context) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                List upgrades = AppUpgradeManager.getInstance().getDrawerItems(context, true);
                context.sendBroadcast(new Intent(HiBroadcastReceiver.ACTION_REFRESH_APP_TIP)
                        .putExtra("num", upgrades == null ? 0 : upgrades.size()));
            }
        });
    }

    @Override
    public int getType() {
        return 1;
    }
}
