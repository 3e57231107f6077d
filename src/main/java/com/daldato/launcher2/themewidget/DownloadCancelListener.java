/*
 * Observer for download cancellation; each update writes the fixed message
 * "cancelDownloadThemeApk" under the tag ThemeWidget, whatever observable or data it receives.
 */
package com.daldato.launcher2.themewidget;

import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;

import java.util.Observable;
import java.util.Observer;

/**
 * Cancellation observer that only logs, and only when ServerEnvironment.debugEnabled is set.
 */
class DownloadCancelListener implements Observer {

    DownloadCancelListener(ThemeWidgetManager manager) {
        this.manager = manager;
    }

    final ThemeWidgetManager manager;

    @Override
    public void update(Observable observable, Object data) {
        if (ServerEnvironment.debugEnabled) {
            Log.i("ThemeWidget", "cancelDownloadThemeApk");
        }
    }

}
