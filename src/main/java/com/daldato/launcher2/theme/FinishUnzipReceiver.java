package com.daldato.launcher2.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A theme package finished unpacking its assets: the preview refreshes its install state for
 * that package (loadHandler message 2 with the package name).
 */
class FinishUnzipReceiver extends BroadcastReceiver {

    private final OnlineThemePreview preview;

    FinishUnzipReceiver(OnlineThemePreview preview) {
        this.preview = preview;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        preview.loadHandler.obtainMessage(2, intent.getStringExtra("pkg")).sendToTarget();
    }
}
