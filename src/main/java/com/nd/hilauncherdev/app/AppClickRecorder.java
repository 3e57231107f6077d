package com.nd.hilauncherdev.app;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.kitset.AppUsageRecorder;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * Counts the taps on the home screen's items: an app by its package, a launcher command (a switch
 * or tool without a component) by its action.
 */
public final class AppClickRecorder {

    private static final AppClickRecorder INSTANCE = new AppClickRecorder();

    private AppClickRecorder() {
    }

    public static AppClickRecorder getInstance() {
        return INSTANCE;
    }

    public void onClick(View v, ShortcutInfo info) {
        Intent intent = info == null ? null : info.intent;
        if (v == null || intent == null) {
            return;
        }
        String key = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getAction();
        AppUsageRecorder.record(v.getContext(), key);
    }
}
