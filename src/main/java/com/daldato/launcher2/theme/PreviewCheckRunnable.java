package com.daldato.launcher2.theme;

import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.root.RootDaemonLauncher;

class PreviewCheckRunnable implements Runnable {
    final OnlineThemePreview preview;

    PreviewCheckRunnable(OnlineThemePreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        // The daemon's return value is only logged, and only when ServerEnvironment.debugEnabled is set.
        int useBP = RootDaemonLauncher.startRootDaemon(preview);
        if (ServerEnvironment.debugEnabled) {
            Log.i("OnlineThemePreview", "useBP check = " + useBP);
        }
    }
}
