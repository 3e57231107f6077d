package com.daldato.launcher.exported;

import android.app.Activity;
import android.view.View;

import com.daldato.launcher.autocwallpaper.SelectWallpaperActivity;

/** OK stores the range picked and closes the picker. */
public class SureClickListener implements View.OnClickListener {

    private final SelectWallpaperActivity activity;

    public SureClickListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WallpaperDataManager.getInstance().confirm();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
