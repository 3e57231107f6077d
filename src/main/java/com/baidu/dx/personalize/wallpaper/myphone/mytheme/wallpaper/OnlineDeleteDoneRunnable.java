package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.dx.personalize.R;

/**
 * Runs on the screen's thread after the downloaded wallpaper was deleted.
 */
class OnlineDeleteDoneRunnable implements Runnable {
    final OnlineWallpaperDeleter deleter;

    OnlineDeleteDoneRunnable(OnlineWallpaperDeleter deleter) {
        this.deleter = deleter;
    }

    @Override
    public void run() {
        MyPhoneOnlineImagePreviewActivity activity = deleter.activity;
        activity.dismissProgress();
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.myphone_delete_success),
                Toast.LENGTH_SHORT).show();
        activity.sendBroadcast(new Intent("com.nd.hilauncherdev.myphone.mytheme.wallpaper.localWallpaperNotify"));
        activity.updateButtonState();
    }
}
