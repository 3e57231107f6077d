/*
 * Opens the system's manage-applications settings screen from the launcher.
 */
package com.daldato.launcher2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

class ManageAppsRunnable implements Runnable {
    final Launcher launcher;

    ManageAppsRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        try {
            final Intent manageApplicationsIntent = new Intent(
                    android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            launcher.startActivity(manageApplicationsIntent);
        } catch (ActivityNotFoundException e) {
            // A device with no handler for this settings action throws ActivityNotFoundException,
            // which is logged so the launcher keeps running.
            Log.e("Launcher", "application manager not found.", e);
        }
    }
}
