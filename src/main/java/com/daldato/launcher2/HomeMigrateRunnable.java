/*
 * Starts the home migration activity from the launcher with the brought-to-front flag, but only if
 * the launcher is not paused when the task runs.
 */
package com.daldato.launcher2;

import android.content.Intent;

import com.daldato.launcher2.homemigrate.HomeMigrateActivity;

class HomeMigrateRunnable implements Runnable {
    final Launcher launcher;

    HomeMigrateRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        if (!launcher.paused) {
            final Intent intent = new Intent(launcher, HomeMigrateActivity.class).addFlags(
                    Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            launcher.startActivity(intent);

        }
    }
}
