/*
 * Initializes Wi-Fi connection statistics by passing the launcher to WifiConnStat.init, as work
 * that can be posted to run later.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.stat.WifiConnStat;

class StatInitRunnable implements Runnable {

    final Launcher launcher;

    StatInitRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        WifiConnStat.init(launcher);
    }

}
