package com.daldato.wallpaper.activity.settings;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final WallpaperSettingsActivity activity;

    CancelClickListener(WallpaperSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
