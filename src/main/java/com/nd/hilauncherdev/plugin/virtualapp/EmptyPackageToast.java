/*
 * Shows a short failure toast over the LaunchTask's activity. LaunchTask posts it to the
 * activity's handler when the package name is empty.
 */
package com.nd.hilauncherdev.plugin.virtualapp;

import android.widget.Toast;

import com.daldato.dxhome.R;

class EmptyPackageToast implements Runnable {
    final LaunchTask task;

    EmptyPackageToast(LaunchTask task) {
        this.task = task;
    }

    public void run() {
        Toast.makeText(task.activity, R.string.app_menu_open_app_shortcut_fail, Toast.LENGTH_SHORT)
                .show();
    }
}
