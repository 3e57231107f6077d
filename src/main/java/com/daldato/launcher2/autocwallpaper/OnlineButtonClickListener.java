package com.daldato.launcher2.autocwallpaper;

import android.view.View;

public class OnlineButtonClickListener implements View.OnClickListener {
    private final SelectWallpaperActivity activity;

    public OnlineButtonClickListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openOnlineWallpapers();
    }
}
