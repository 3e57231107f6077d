package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.dx.personalize.R;

/**
 * Runs through the activity's handler after OnlineWallpaperDeleter (or DeleteLocalWallpaperTask)
 * has finished all its removals. Only the task's activity is read.
 */
class DeleteSuccessNotifier implements
        Runnable {
	final OnlineWallpaperDeleter task;

	DeleteSuccessNotifier(OnlineWallpaperDeleter task) {
		this.task = task;
	}

	@Override
    public void run() {
		this.task.activity.dismissProgress();
		Toast.makeText(this.task.activity.getApplicationContext(),
				this.task.activity.context.getResources().getString(
						R.string.myphone_delete_success),
				Toast.LENGTH_SHORT).show();
		// Tells others that a local wallpaper was removed, then refreshes this view.
		this.task.activity.sendBroadcast(new Intent(
				"com.nd.hilauncherdev.myphone.mytheme.wallpaper.localWallpaperNotify"));
		this.task.activity.updateButtonState();
	}
}
