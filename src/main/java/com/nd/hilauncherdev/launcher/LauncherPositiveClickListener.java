/*
 * Dialog button listener that restarts the launcher through LauncherUtil on any button; it does
 * not dismiss the dialog itself.
 */
package com.nd.hilauncherdev.launcher;

import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.util.LauncherUtil;

class LauncherPositiveClickListener implements DialogInterface.OnClickListener {

    final Launcher launcher;

    LauncherPositiveClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LauncherUtil.restartLauncher(launcher);
    }

}
