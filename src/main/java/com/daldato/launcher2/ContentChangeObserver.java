/*
 * Every change notification, including ones this process caused itself, restarts the model loader;
 * the handler passed in decides which thread onChange runs on.
 */
package com.daldato.launcher2;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Restarts the model loader when the observed content changes.
 */
class ContentChangeObserver extends ContentObserver {
    final LauncherApplication application;

    ContentChangeObserver(LauncherApplication app, Handler handler) {
        super(handler);
        application = app;
    }

    @Override
    public void onChange(boolean selfChange) {
        application.model.startLoader(application, false);
    }
}
