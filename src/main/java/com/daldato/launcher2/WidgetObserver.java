package com.daldato.launcher2;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the favorites table: when the home screen's items change outside the launcher, the model
 * loads them again.
 */
class WidgetObserver extends ContentObserver {
    private final LauncherApplication app;

    WidgetObserver(LauncherApplication app, Handler handler) {
        super(handler);
        this.app = app;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (app.model != null) {
            app.model.startLoader(app, false);
        }
    }
}
