package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.launcher.autocwallpaper.SelectWallpaperActivity;

/** Leaving unconfirmed: the picks stay (stored when leaving by back). */
public class SelectAllCancelListener implements DialogInterface.OnClickListener {

    private final SelectWallpaperActivity activity;
    private final boolean keep;

    public SelectAllCancelListener(SelectWallpaperActivity activity, boolean keep) {
        this.activity = activity;
        this.keep = keep;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (keep) {
            WallpaperDataManager.getInstance().confirm();
        }
        dialog.dismiss();
    }
}
