package com.nd.hilauncherdev.wallpaper.autochange;

import android.view.KeyEvent;
import android.view.View;

/** The header's back arrow on the wallpaper selection screen: the same as the back key. */
class HeaderBackListener implements View.OnClickListener {
    final SelectWallpaperActivity activity;

    HeaderBackListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
