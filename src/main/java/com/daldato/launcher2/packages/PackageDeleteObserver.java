package com.daldato.launcher2.packages;

import android.content.pm.IPackageDeleteObserver;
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
     * @param succeeded indicates whether the deletion succeeded or not. True if
     *            it succeeded false otherwise.
     */
    public void packageDeleted(boolean succeeded) {
        // The message starts as what=2 and is always overwritten: 3 when the deletion succeeded, 4
        // otherwise. The handler must not be null.
        Message msg = mHandler.obtainMessage(2);
        if (succeeded) {
            msg.what = 3;
        } else {
            msg.what = 4;
        }
        mHandler.sendMessage(msg);
    }
}
