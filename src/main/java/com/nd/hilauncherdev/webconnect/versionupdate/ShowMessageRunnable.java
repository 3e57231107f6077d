package com.nd.hilauncherdev.webconnect.versionupdate;

import android.content.Context;
import android.widget.Toast;

/** Shows an update check message on the main thread. */
class ShowMessageRunnable implements Runnable {
    final UpdateChecker checker;
    private final Context context;
    private final int resId;

    ShowMessageRunnable(UpdateChecker checker, Context context, int resId) {
        this.checker = checker;
        this.context = context;
        this.resId = resId;
    }

    @Override
    public void run() {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
