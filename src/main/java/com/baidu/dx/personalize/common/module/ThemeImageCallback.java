/*
 * Puts the module's first loaded image into the activity's large previewImage.
 */
package com.baidu.dx.personalize.common.module;

import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

class ThemeImageCallback implements ThemeImageLoader.ImageLoadCallback {
	final ThemeLoadRunnable loadTask;
	ThemeImageCallback(ThemeLoadRunnable loadTask) {
		this.loadTask = loadTask;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String tag) {
		// A null drawable leaves the preview image unchanged.
		if (drawable != null) {
			loadTask.activity.previewImage.setImageDrawable(drawable);
		}
	}

}
