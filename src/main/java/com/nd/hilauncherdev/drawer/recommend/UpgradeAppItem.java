package com.nd.hilauncherdev.drawer.recommend;

import android.content.ComponentName;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * An installed app with a newer version to download, shown in the drawer's upgrade folder.
 */
public class UpgradeAppItem extends ShortcutInfo {

    private final AppUpgradeManager.AppUpgradeEntry entry;

    public UpgradeAppItem(AppUpgradeManager.AppUpgradeEntry entry) {
        this.entry = entry;
        this.title = entry.name;
        this.packageName = entry.packageName;
        this.componentName = new ComponentName(entry.packageName, entry.packageName);
        this.intent = new Intent(Intent.ACTION_MAIN);
        this.intent.setPackage(entry.packageName);
    }

    public AppUpgradeManager.AppUpgradeEntry getEntry() {
        return entry;
    }
}
