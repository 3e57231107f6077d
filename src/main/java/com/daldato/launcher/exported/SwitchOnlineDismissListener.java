package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.dxhot.activity.OneKeyChangeWallpaperActivity;

/** The "go online?" dialog closed: so does the one-key screen. */
public class SwitchOnlineDismissListener implements DialogInterface.OnDismissListener {
    private final OneKeyChangeWallpaperActivity activity;

    public SwitchOnlineDismissListener(OneKeyChangeWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
