package com.nd.hilauncherdev.wallpaper.autochange;

import android.content.DialogInterface;

/** "Too few wallpapers": confirm opens the wallpaper shop to get more. */
class NotEnoughConfirmListener implements DialogInterface.OnClickListener {
    final SelectWallpaperActivity activity;

    NotEnoughConfirmListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.openPersonalize();
    }
}
