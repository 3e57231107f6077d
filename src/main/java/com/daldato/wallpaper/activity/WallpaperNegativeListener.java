package com.daldato.wallpaper.activity;

import android.content.DialogInterface;

/**
 * Cancel of the one-key change's "go online?" dialog: a new round starts and the screen closes.
 * Cancel of the detail screen's delete dialog: nothing is deleted.
 */
class WallpaperNegativeListener implements DialogInterface.OnClickListener {
    private OneKeyChangeWallpaperActivity oneKey;

    WallpaperNegativeListener(OneKeyChangeWallpaperActivity activity) {
        oneKey = activity;
    }

    WallpaperNegativeListener(WallpaperDetailActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (oneKey != null) {
            oneKey.recordCheckTime();
            oneKey.finish();
        }
    }
}
