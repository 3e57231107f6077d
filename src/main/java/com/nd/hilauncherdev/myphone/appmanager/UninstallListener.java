package com.nd.hilauncherdev.myphone.appmanager;

/** Told when a batch of work (an uninstall, or the size calculation) ends or is cancelled. */
interface UninstallListener {

    void onUninstallFinished();

    void onUninstallCancelled();
}
