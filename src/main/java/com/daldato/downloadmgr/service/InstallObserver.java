package com.daldato.downloadmgr.service;

import android.content.pm.IPackageInstallObserver;

/** Hands the package service's install result to the install service, which broadcasts it. */
class InstallObserver extends IPackageInstallObserver.Stub {
    final PackageInstallService service;

    InstallObserver(PackageInstallService service) {
        this.service = service;
    }

    @Override
    public void packageInstalled(String packageName, int returnCode) {
        service.broadcastInstallResult(packageName, returnCode);
    }
}
