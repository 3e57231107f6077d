package com.nd.hilauncherdev.webconnect;

/**
 * Checks the server for a newer version of the launcher; manual checks report every outcome to
 * the user, automatic ones only a found update.
 */
public interface SoftUpdater {

    void checkUpdate(boolean manual);
}
