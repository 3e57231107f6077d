package com.nd.hilauncherdev.readme;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.theme.ThemeResourceManager;

class PreviewLoadTask implements Runnable {
    final ReadMeSlidingView slidingView;
	private final ImageViewCustom imageView;

	PreviewLoadTask(ReadMeSlidingView slidingView, ImageViewCustom iv) {
		this.slidingView = slidingView;
		imageView = iv;
	}

	public void run() {
		Drawable cachedDrawable = ThemeResourceManager.getInstance().getDrawable("preview0");
		if (cachedDrawable != null) {
			slidingView.contentView.post(new PreviewApplyTask(this, imageView, cachedDrawable));
		}
	}
}
