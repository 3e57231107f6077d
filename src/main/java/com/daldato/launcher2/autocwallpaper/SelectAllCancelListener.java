package com.daldato.launcher2.autocwallpaper;

import android.content.DialogInterface;

/** Leaving, "no": the change goes through the ticked wallpapers. */
public class SelectAllCancelListener implements DialogInterface.OnClickListener {
    private final SelectWallpaperActivity activity;

    public SelectAllCancelListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WallpaperManager.getInstance().updateWallpapers(WallpaperManager.getInstance().getWallpaperList());
        dialog.dismiss();
        activity.finish();
    }
}
