/*
 * Defers a launcher restart: the context captured at construction is passed to
 * LauncherUtil.restartLauncher only when run executes.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.LauncherUtil;

final class ContextRunnable implements Runnable {
    final Context context;

    ContextRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        LauncherUtil.restartLauncher(this.context);
    }
}
