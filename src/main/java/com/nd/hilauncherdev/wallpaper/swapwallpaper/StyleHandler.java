package com.nd.hilauncherdev.wallpaper.swapwallpaper;

import android.os.Handler;
import android.os.Message;

/** A style's picture arrived (message 0): the list shows the fetched styles. */
class StyleHandler extends Handler {

    final WallpaperStyleActivity activity;

    StyleHandler(WallpaperStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.refreshAdapter();
        }
    }
}
