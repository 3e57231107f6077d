package com.nd.hilauncherdev.launcher;

import java.io.File;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.ApkInstaller2;

/**
 * A downloaded package the launcher offers to install the next time it comes to the front.
 * While one waits the state is active; installing it by hand (or {@link #setActive(boolean)
 * setActive(false)}) ends the wait, so the installer is not opened twice.
 */
public class InstallState {

    private File pendingApk;

    /** Queues an apk to offer on the launcher's next resume; a missing file queues nothing. */
    public synchronized void setPending(File apk) {
        pendingApk = apk != null && apk.isFile() ? apk : null;
    }

    public synchronized boolean isActive() {
        return pendingApk != null;
    }

    /** Only ending the wait does something: a pending apk is what makes the state active. */
    public synchronized void setActive(boolean active) {
        if (!active) {
            pendingApk = null;
        }
    }

    public synchronized File getPendingApk() {
        return pendingApk;
    }

    /**
     * Opens the installer for the waiting apk, if it is still there, and ends the wait.
     *
     * @return whether the installer was opened
     */
    public boolean installPending(Context context) {
        File apk;
        synchronized (this) {
            apk = pendingApk;
            pendingApk = null;
        }
        if (apk == null || !apk.isFile()) {
            return false;
        }
        ApkInstaller2.install(context, apk);
        return true;
    }
}
