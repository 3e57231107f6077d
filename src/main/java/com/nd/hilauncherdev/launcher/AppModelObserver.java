/*
 * Reloads the application's model on every content change it observes, with all three reload flags
 * false; the Handler given to the constructor picks the thread that runs onChange.
 */
package com.nd.hilauncherdev.launcher;

import android.database.ContentObserver;
import android.os.Handler;

class AppModelObserver extends ContentObserver {

    final BaseLauncherApplication application;

    AppModelObserver(BaseLauncherApplication app, Handler handler) {
        super(handler);
        application = app;
    }

    @Override
    public void onChange(boolean selfChange) {
        application.mModel.reload(application, false, false, false);
    }
}
