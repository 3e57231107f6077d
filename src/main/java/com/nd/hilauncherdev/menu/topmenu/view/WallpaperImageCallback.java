/*
 * Load callback for the wallpaper preview: it sets the drawable as wallpaperImage's background
 * only when the drawable is non-null and its URL equals resource.imageUrl, so loads for any other
 * URL are ignored.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.ex.ImageCallback;

import java.util.Map;

class WallpaperImageCallback implements ImageCallback {
	final TopMenuBoutiqueResLayout resLayout;
	
	WallpaperImageCallback(TopMenuBoutiqueResLayout resLayout) {
		super();
		this.resLayout = resLayout;
	}
	
	@Override
	public void imageLoaded(Drawable imageDrawable, String imageUrl, Map extraDatas) {
		if (imageDrawable != null && this.resLayout.resource.imageUrl.equals(imageUrl)) 
			this.resLayout.wallpaperImage.setBackgroundDrawable(imageDrawable);
	}
}
