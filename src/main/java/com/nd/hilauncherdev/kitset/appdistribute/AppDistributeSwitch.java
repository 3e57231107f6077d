package com.nd.hilauncherdev.kitset.appdistribute;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;

/** Whether the server lets the launcher hand out recommended apps (the cloud config's "app_distribute"). */
public final class AppDistributeSwitch {

    private static final AppDistributeSwitch INSTANCE = new AppDistributeSwitch();

    private AppDistributeSwitch() {
    }

    public static AppDistributeSwitch getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        ThemeDataManager.getContext().getSharedPreferences("app_distribute", Context.MODE_PRIVATE).edit()
                .putBoolean("enabled", enabled).commit();
    }
}
