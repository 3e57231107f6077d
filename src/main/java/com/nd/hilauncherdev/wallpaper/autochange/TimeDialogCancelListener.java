package com.nd.hilauncherdev.wallpaper.autochange;

import android.view.View;

/** Close button of the change interval dialog. */
class TimeDialogCancelListener implements View.OnClickListener {
    final WallpaperSettingActivity activity;

    TimeDialogCancelListener(WallpaperSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
