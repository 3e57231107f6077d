/*
 * Image-load callback that puts the downloaded picture on the layout's wallpaper image as its
 * background.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.ex.ImageCallback;

import java.util.Map;

/** 加载背景图的回调 */
class BackgroundImageCallback implements ImageCallback {
	
	final TopMenuBoutiqueResLayout layout;
	
	BackgroundImageCallback(TopMenuBoutiqueResLayout layout) {
		this.layout = layout;
	}

	@Override
	public void imageLoaded(Drawable drawable, String imageUrl, Map options) {
		// The URL is compared with the layout's current resource, so a load that finishes after
		// the layout has moved to another resource is dropped.
		if (drawable != null && layout.resource.imageUrl.equals(imageUrl)) {
			layout.wallpaperImage.setBackgroundDrawable(drawable);
		}
	}
}
