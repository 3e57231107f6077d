/*
 * Starts the icon style selection activity from the launcher with the brought-to-front flag, but
 * only if the launcher is not paused at the moment the task runs.
 */
package com.daldato.launcher2;

import android.content.Intent;

import com.daldato.launcher2.theme.IconStyleSelectActivity;

class IconStyleSelectRunnable implements Runnable {
    final Launcher launcher;

    IconStyleSelectRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        if (!launcher.paused) {
            final Intent intent = new Intent(launcher, IconStyleSelectActivity.class).addFlags(
                    Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            launcher.startActivity(intent);
        }
    }
}
