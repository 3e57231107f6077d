/*
 * Click handler that finishes the SwapWallpaperSettingActivity imported from the hilauncherdev
 * swapwallpaper package.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;

import com.nd.hilauncherdev.wallpaper.swapwallpaper.SwapWallpaperSettingActivity;

class SwapSettingFinishListener implements
        android.view.View.OnClickListener {
	final SwapWallpaperSettingActivity activity;

	SwapSettingFinishListener(SwapWallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
		this.activity.finish();
	}
}
