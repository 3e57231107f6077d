package com.daldato.launcher.exported;

import android.content.Context;

import com.daldato.launcher2.config.ConfigLoader;

/** Reads the launcher's configuration in the background, once the backend is set up. */
public class ContextRunnable implements Runnable {
    final Context context;

    public ContextRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ConfigLoader.loadConfig(context);
    }
}
