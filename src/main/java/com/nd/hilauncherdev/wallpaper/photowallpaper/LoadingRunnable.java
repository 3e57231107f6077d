/*
 * Shows a non-cancelable loading dialog on the photo wallpaper activity and stores it in the
 * activity's loadingDialog field, then hands photo and album loading to a background thread so the
 * dialog stays up while that work runs.
 */
package com.nd.hilauncherdev.wallpaper.photowallpaper;

import android.app.ProgressDialog;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

class LoadingRunnable implements Runnable {
    final PhotoWallpaperActivity activity;

    LoadingRunnable(PhotoWallpaperActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        // The dialog is created and shown here, so this runnable must run on the main thread.
        activity.loadingDialog = new ProgressDialog(activity);
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.setMessage(activity.getString(R.string.photo_wallpaper_loading));
        activity.loadingDialog.show();
        ThreadUtil.execute(new LoadPhotosRunnable(this));
    }
}
