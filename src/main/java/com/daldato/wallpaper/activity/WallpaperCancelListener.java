package com.daldato.wallpaper.activity;

import android.content.DialogInterface;

/** The one-key change's dialog was dismissed with back: the screen closes. */
class WallpaperCancelListener implements DialogInterface.OnCancelListener {
    private final OneKeyChangeWallpaperActivity activity;

    WallpaperCancelListener(OneKeyChangeWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
