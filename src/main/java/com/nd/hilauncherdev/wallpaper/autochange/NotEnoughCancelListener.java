package com.nd.hilauncherdev.wallpaper.autochange;

import android.content.DialogInterface;

/** "Too few wallpapers": cancel keeps the range as it is (saving it when asked) and closes the screen. */
class NotEnoughCancelListener implements DialogInterface.OnClickListener {
    final SelectWallpaperActivity activity;
    final boolean saveEmptyIds;

    NotEnoughCancelListener(SelectWallpaperActivity activity, boolean saveEmptyIds) {
        this.activity = activity;
        this.saveEmptyIds = saveEmptyIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (saveEmptyIds) {
            AutoWallpaperManager.getInstance().saveSelection();
        }
        dialog.dismiss();
        activity.finish();
    }
}
