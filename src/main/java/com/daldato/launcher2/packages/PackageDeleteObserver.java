package com.daldato.launcher2.packages;

import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

/**
 * Reports the result of a package deletion to a handler.
 */
class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
    private Handler mHandler;

    final PackageManagerWrapper manager;
    
    public PackageDeleteObserver(PackageManagerWrapper manager, Handler handler) {
        this.manager = manager;
        mHandler = handler;
    }

    /**
     * Handles the status of an application deletion.
     * 
     * @param returnCode the package service's result: DELETE_SUCCEEDED when it succeeded.
     */
    public void packageDeleted(String packageName, int returnCode) {
        // The message starts as what=2 and is always overwritten: 3 when the deletion succeeded, 4
        // otherwise. The handler must not be null.
        Message msg = mHandler.obtainMessage(2);
        if (returnCode == PackageManager.DELETE_SUCCEEDED) {
            msg.what = 3;
        } else {
            msg.what = 4;
        }
        mHandler.sendMessage(msg);
    }
}
