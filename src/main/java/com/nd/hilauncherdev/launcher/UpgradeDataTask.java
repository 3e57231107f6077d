package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.app.DxDataMigrator;

/** After old data was migrated: widgets whose provider no longer resolves are mended. */
public class UpgradeDataTask implements Runnable {

    private final Launcher launcher;

    public UpgradeDataTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (DxDataMigrator.hasUnresolvedWidgets(launcher.getApplicationContext())) {
            DxDataMigrator.fixWidgetItems(launcher.getApplicationContext());
        }
    }
}
