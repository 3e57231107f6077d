package com.daldato.launcher2.theme;

import android.content.DialogInterface;

/** The retry dialog's negative button: the wallpaper overview closes. */
class OnlineWallpaperNegativeListener implements DialogInterface.OnClickListener {
    final WallpaperOverviewCallback host;

    OnlineWallpaperNegativeListener(WallpaperOverviewCallback host) {
        this.host = host;
    }

    public void onClick(DialogInterface dialog, int which) {
        host.overview.finish();
    }
}
