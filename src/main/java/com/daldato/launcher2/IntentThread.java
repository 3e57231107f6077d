package com.daldato.launcher2;

import android.content.Intent;

/**
 * Processes the intent on a separate thread while holding the launcher's intent lock.
 */
class IntentThread extends Thread {

    final LauncherReceiver launcherRef;
    final Intent intent;

    IntentThread(LauncherReceiver lr, Intent i) {
        launcherRef = lr;
        intent = i;
    }

    @Override
    public void run() {
        // Holding intentLock keeps process from running alongside other holders of that lock.
        synchronized (launcherRef.launcher.intentLock) {
            launcherRef.launcher.process(intent);
        }
    }
}
