package com.daldato.launcher2.autocwallpaper;

import android.app.Activity;
import android.view.View;

/** OK: the change goes through the picked range from now on, and the screen closes. */
public class SureButtonClickListener implements View.OnClickListener {
    private final SelectWallpaperActivity activity;

    public SureButtonClickListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WallpaperManager.getInstance().updateWallpapers(WallpaperManager.getInstance().getWallpaperList());
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
