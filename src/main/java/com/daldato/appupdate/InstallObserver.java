/*
 * Receives the package installer's result callback for an UpdateManager; it takes no action on the
 * result and only logs the return code when UpdateManager.DEBUG is set.
 */
package com.daldato.appupdate;

import android.content.pm.IPackageInstallObserver;
import android.util.Log;

/**
 * Observer for package installation result.
 */
class InstallObserver extends IPackageInstallObserver.Stub {
    
    final UpdateManager owner;

    InstallObserver(UpdateManager owner) {
        this.owner = owner;
    }

    public void packageInstalled(String packageName, int returnCode) {
        if (UpdateManager.DEBUG) Log.d("Binder", "packageInstalled, returnCode=" + returnCode);
    }
}
