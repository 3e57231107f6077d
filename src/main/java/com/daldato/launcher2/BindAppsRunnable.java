/*
 * Hands loaded app data to the launcher callbacks, binding the model's folder list first and the
 * given apps list second, or logging and skipping both when no callbacks object was given.
 */
package com.daldato.launcher2;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

class BindAppsRunnable implements Runnable {
    final LoaderTask loaderTask;
    final LauncherCallbacks callbacks;
    final ArrayList apps;

    BindAppsRunnable(LoaderTask loaderTask, LauncherCallbacks callbacks, ArrayList apps) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
        this.apps = apps;
    }

    public void run() {
        SystemClock.uptimeMillis();
        if (callbacks != null) {
            // Folders are read from the model at run time and bound before the apps in every run.
            callbacks.bindFolderList(loaderTask.model.folderItems);
            callbacks.bindAllApps(apps);
        } else {
            Log.i("Launcher.Model", "not binding apps: no Launcher activity");
        }
    }
}
