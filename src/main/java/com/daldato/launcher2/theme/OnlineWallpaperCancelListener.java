/*
 * Dialog cancel listener that finishes the online wallpaper overview, reached through its
 * WallpaperOverviewCallback host, whenever the dialog is cancelled.
 */
package com.daldato.launcher2.theme;

import android.content.DialogInterface;

/** 提示框取消监听事件 */
class OnlineWallpaperCancelListener implements DialogInterface.OnCancelListener {

    final WallpaperOverviewCallback host;

    OnlineWallpaperCancelListener(WallpaperOverviewCallback host) {
        this.host = host;
    }

    public void onCancel(DialogInterface dialog) {
        host.overview.finish();
    }
}
