/*
 * Shows the same failure toast as EmptyPackageToast. LaunchTask posts it when neither a supplied
 * intent nor the package's launch intent could be started.
 */
package com.nd.hilauncherdev.plugin.virtualapp;

import android.widget.Toast;

import com.daldato.dxhome.R;

class LaunchFailToast implements Runnable {
    final LaunchTask task;

    LaunchFailToast(LaunchTask task) {
        this.task = task;
    }

    public void run() {
        Toast.makeText(task.activity, R.string.app_menu_open_app_shortcut_fail, Toast.LENGTH_SHORT)
                .show();
    }
}
