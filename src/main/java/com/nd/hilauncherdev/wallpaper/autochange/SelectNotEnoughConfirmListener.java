package com.nd.hilauncherdev.wallpaper.autochange;

import android.content.DialogInterface;

/** "Too few picked": confirm stays on the screen to pick more. */
class SelectNotEnoughConfirmListener implements DialogInterface.OnClickListener {
    final SelectWallpaperActivity activity;

    SelectNotEnoughConfirmListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
