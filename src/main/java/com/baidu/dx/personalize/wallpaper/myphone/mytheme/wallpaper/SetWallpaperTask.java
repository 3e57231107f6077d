/*
 * Applies the image file at path as the wallpaper. Afterwards it posts SetWallpaperNotifier so the
 * toast and dialog update go through the activity's handler.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;

class SetWallpaperTask implements
        Runnable {
	final MyPhoneOnlineImagePreviewActivity activity;
	final String path;

	SetWallpaperTask(MyPhoneOnlineImagePreviewActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
    public void run() {
		WallpaperUtils.setWallpaperFromFile(this.activity.context, this.path);
		this.activity.handler.post(new SetWallpaperNotifier(this));
	}
}
