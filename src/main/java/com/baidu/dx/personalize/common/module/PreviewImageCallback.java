/*
 * Puts the related theme's loaded preview into the activity's themeImage.
 */
package com.baidu.dx.personalize.common.module;

import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

class PreviewImageCallback implements ThemeImageLoader.ImageLoadCallback {
	final ShowPreviewRunnable showTask;
	
	PreviewImageCallback(ShowPreviewRunnable showTask) {
		this.showTask = showTask;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String tag) {
		// A failed load leaves the current image in place.
		if (drawable != null) {
			showTask.loadTask.activity.themeImage.setImageDrawable(drawable);
		}
	}

}
