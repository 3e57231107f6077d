/*
 * Runs through the activity's handler after SetWallpaperTask has applied the wallpaper. It
 * announces the wallpaper change, shows a success toast and closes the progress dialog.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.crop.CropWallpaperActivity;

class SetWallpaperNotifier implements
        Runnable {
	final SetWallpaperTask task;

	SetWallpaperNotifier(SetWallpaperTask task) {
		this.task = task;
	}

	@Override
    public void run() {
		CropWallpaperActivity.notifyWallpaperChanged(this.task.activity.context);
		Toast.makeText(this.task.activity.getApplicationContext(),
				this.task.activity.context.getResources().getString(
						R.string.myphone_wallpaper_set_success),
				Toast.LENGTH_SHORT).show();
		this.task.activity.dismissProgress();
	}
}
