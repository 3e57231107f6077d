package com.nd.hilauncherdev.wallpaper.autochange;

import android.content.DialogInterface;

/** "Too few picked": cancel changes between all wallpapers instead and closes the screen. */
class SelectNotEnoughCancelListener implements DialogInterface.OnClickListener {
    final SelectWallpaperActivity activity;

    SelectNotEnoughCancelListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AutoWallpaperManager.getInstance().setSelectAll(true);
        AutoWallpaperManager.getInstance().saveSelection();
        dialog.dismiss();
        activity.finish();
    }
}
