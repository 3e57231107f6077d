package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.dxhot.activity.OneKeyChangeWallpaperActivity;

/** Declined going online: a new round starts with the local wallpapers and the dialog closes. */
public class SwitchOnlineCancelListener implements DialogInterface.OnClickListener {
    private final OneKeyChangeWallpaperActivity activity;

    public SwitchOnlineCancelListener(OneKeyChangeWallpaperActivity activity, ChoiceDialog dialog) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OneKeyChangeWallpaperActivity.callSaveCheckTime(activity);
        dialog.dismiss();
    }
}
