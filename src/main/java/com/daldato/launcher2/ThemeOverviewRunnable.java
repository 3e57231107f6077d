/*
 * Starts the theme overview activity with the application context as the intent's context; unlike
 * the paused-checking tasks, it starts the activity unconditionally.
 */
package com.daldato.launcher2;

import android.content.Intent;

import com.daldato.launcher2.theme.ThemeOverview;

class ThemeOverviewRunnable implements Runnable {
    final Launcher launcher;

    ThemeOverviewRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        Intent intent = new Intent(launcher.getApplicationContext(), ThemeOverview.class);
        launcher.startActivity(intent);
    }
}
