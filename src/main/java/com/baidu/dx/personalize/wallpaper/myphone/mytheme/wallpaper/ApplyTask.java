package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.crop.CropWallpaperActivity;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;

/**
 * Sets the local wallpaper at path off the main thread, then announces it, tells the user and
 * closes the progress dialog on the activity's handler.
 */
class ApplyTask implements Runnable {
	final MyPhoneLocalImagePreviewActivity activity;
	final String path;

	ApplyTask(MyPhoneLocalImagePreviewActivity activity, String path) {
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
				Toast.makeText(activity.getApplicationContext(), R.string.myphone_wallpaper_set_success, Toast.LENGTH_SHORT).show();
				activity.dismissDialog();
			}
		});
	}
}
