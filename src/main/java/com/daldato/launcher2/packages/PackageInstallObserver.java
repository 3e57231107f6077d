package com.daldato.launcher2.packages;

import android.content.pm.IPackageInstallObserver;
import android.os.Handler;
import android.os.Message;

/**
 * Reports the result of a package installation to a handler.
 */
class PackageInstallObserver extends IPackageInstallObserver.Stub {

    final PackageManagerWrapper manager;
    
    private int id;

    private Handler mHandler;

    public PackageInstallObserver(PackageManagerWrapper manager, Handler handler, int id) {
        this.manager = manager;
        mHandler = handler;
        this.id = id;
    }

    /**
     * Handles the installation result
     * 
     * @param returnCode the return code from the installation
     */
    public void packageInstalled(String pkgName, int returnCode) {
        // Sends what=1 with arg1 set to the flags given at construction, arg2 to the return code
        // and obj to the package name. The handler must not be null.
        Message msg = mHandler.obtainMessage(1);
        msg.arg1 = id;
        msg.arg2 = returnCode;
        msg.obj = pkgName;
        mHandler.sendMessage(msg);
    }
}
