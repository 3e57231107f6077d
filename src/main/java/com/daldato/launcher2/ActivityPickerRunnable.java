/*
 * Opens the activity picker screen from the launcher, but only if the launcher is not paused when
 * the task finally runs, so a late post starts nothing.
 */
package com.daldato.launcher2;

import android.content.Intent;

class ActivityPickerRunnable implements Runnable {
    final Launcher launcher;

    ActivityPickerRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        if (!launcher.paused) {
            final Intent intent = new Intent(launcher, DXActivityPicker.class).addFlags(
                    Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            launcher.startActivity(intent);
        }
    }
}
