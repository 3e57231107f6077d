package com.nd.hilauncherdev.launcher.edit;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView.ScaleType;

import com.nd.hilauncherdev.framework.view.RoundedBitmapDrawable;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/** On the UI thread: shows the decoded wallpaper thumbnail with rounded corners, as the cached ones are shown. */
class WallpaperPostTask implements Runnable {

	final WallpaperLoadTask task;

	WallpaperPostTask(WallpaperLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		RoundedBitmapDrawable rounded = new RoundedBitmapDrawable(((BitmapDrawable) task.item.icon).getBitmap());
		rounded.setScaleType(ScaleType.CENTER_CROP);
		rounded.setCornerRadius(DisplayUtils.dipToPxFloat(task.slidingView.getContext(), 9.0F));
		task.imageView.setScaleType(ScaleType.FIT_XY);
		task.imageView.setImageDrawable(rounded);
	}
}
