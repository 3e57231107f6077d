package com.nd.hilauncherdev.wallpaper.photowallpaper;

import android.content.DialogInterface;

/**
 * The note on still wallpapers was read.
 */
class PresentationConfirmListener implements DialogInterface.OnClickListener {
    final PhotoImageActivity activity;

    PresentationConfirmListener(PhotoImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
