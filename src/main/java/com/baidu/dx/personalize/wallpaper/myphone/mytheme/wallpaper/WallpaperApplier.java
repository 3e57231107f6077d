package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.crop.CropWallpaperActivity;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;

/**
 * Sets the downloaded wallpaper, then tells the launcher and the user on the screen's thread.
 */
class WallpaperApplier implements Runnable {
    final MyPhoneOnlineImagePreviewActivity activity;
    final String path;

    WallpaperApplier(MyPhoneOnlineImagePreviewActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        WallpaperUtils.setWallpaperFromFile(activity.context, path);
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                CropWallpaperActivity.notifyWallpaperChanged(activity.context);
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.myphone_wallpaper_set_success), Toast.LENGTH_SHORT).show();
                activity.dismissProgress();
            }
        });
    }
}
