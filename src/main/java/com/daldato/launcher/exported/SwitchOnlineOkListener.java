package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.dxhot.activity.OneKeyChangeWallpaperActivity;

/** "Get new wallpapers online": a new round starts and the online wallpapers open. */
public class SwitchOnlineOkListener implements DialogInterface.OnClickListener {
    private final OneKeyChangeWallpaperActivity activity;

    public SwitchOnlineOkListener(OneKeyChangeWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OneKeyChangeWallpaperActivity.callSaveCheckTime(activity);
        OneKeyChangeWallpaperActivity.callExitToLauncher(activity);
    }
}
