/*
 * Looks up the theme's preview0 drawable and, if one is found, posts a PreviewApplyTask to the
 * sliding view's handler to show it. When the drawable is missing, the image view is left
 * untouched.
 */
package com.nd.hilauncherdev.readme;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.theme.ThemeResources;

class PreviewLoadTask implements Runnable {
    final ReadMeSlidingView slidingView;
	private final ImageViewCustom imageView;

	PreviewLoadTask(ReadMeSlidingView slidingView, ImageViewCustom iv) {
		this.slidingView = slidingView;
		imageView = iv;
	}

	public void run() {
		Drawable cachedDrawable = ThemeResources.getInstance().getDrawable("preview0");
		if (cachedDrawable != null) {
			slidingView.handler.post(new PreviewApplyTask(this, imageView, cachedDrawable));
		}
	}
}
