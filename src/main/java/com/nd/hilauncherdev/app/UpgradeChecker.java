package com.nd.hilauncherdev.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Tells a fresh install from an upgrade: an upgraded package was updated after it was first
 * installed.
 */
public final class UpgradeChecker {

    private static final UpgradeChecker INSTANCE = new UpgradeChecker();

    private UpgradeChecker() {
    }

    public static UpgradeChecker getInstance() {
        return INSTANCE;
    }

    public boolean isUpgrade(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.lastUpdateTime > info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
