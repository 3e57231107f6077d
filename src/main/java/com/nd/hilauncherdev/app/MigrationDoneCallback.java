package com.nd.hilauncherdev.app;

import com.nd.hilauncherdev.launcher.config.DataStateChecker;

/**
 * After the old launcher's drawer was copied into AppTable the drawer's apps are in place, so
 * the drawer counts as initialized: the first-run save of its apps does not run.
 */
class MigrationDoneCallback implements DataStateChecker.StateCallback {

    final DxDataMigrator migrator;

    MigrationDoneCallback(DxDataMigrator migrator) {
        this.migrator = migrator;
    }

    @Override
    public boolean check() {
        return true;
    }
}
