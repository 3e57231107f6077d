/*
 * Confirm-button listener for the wallpaper overview that hides the error view, sets
 * moreAvailable, shows the footer, then sends message 0 to loadHandler, the same message the
 * scroll listener sends.
 */
package com.daldato.launcher2.theme;

import android.content.DialogInterface;

/** 提示框确定监听事件 */
class OnlineWallpaperConfirmListener implements
        DialogInterface.OnClickListener {

    final WallpaperOverviewCallback host;

    OnlineWallpaperConfirmListener(WallpaperOverviewCallback host) {
        this.host = host;
    }

    public void onClick(DialogInterface dialog, int which) {
        host.overview.hideErrorView();
        host.overview.moreAvailable = true;
        host.overview.showFooterMore();
        host.overview.loadHandler.sendEmptyMessage(0);
    }
}
