/*
 * Image-load callback that puts the picture for the second of the two theme URLs on themeImage2.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.ex.ImageCallback;

import java.util.Map;

/** 加载背景图的回调 */
class SecondImageBackgroundCallback implements ImageCallback {

	final TopMenuBoutiqueResLayout layout;

	/**
	 * Needs at least two entries because index 1 is read.
	 */
	private final String[] imageUrls;

	SecondImageBackgroundCallback(TopMenuBoutiqueResLayout layout, String[] imageUrls) {
		this.layout = layout;
		this.imageUrls = imageUrls;
	}

	@Override
	public void imageLoaded(Drawable drawable, String imageUrl, Map options) {
		// An image whose URL is not imageUrls[1] is ignored, so pictures for the first slot or for
		// an older binding are dropped.
		if (drawable != null && imageUrls[1].equals(imageUrl)) {
			layout.themeImage2.setBackgroundDrawable(drawable);
		}
	}
}
