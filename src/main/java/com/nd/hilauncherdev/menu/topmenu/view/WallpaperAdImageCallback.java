/*
 * Load callback for the wallpaper advert: when the drawable is non-null and its URL equals
 * resource.adImageUrl, wallpaperAdImage gets the top_menu_selector background and shows the loaded
 * image.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.drawable.Drawable;

import com.daldato.dxhome.R;
import com.nostra13.universalimageloader.ex.ImageCallback;

import java.util.Map;

class WallpaperAdImageCallback implements ImageCallback {
	final TopMenuBoutiqueResLayout resLayout;
	
	WallpaperAdImageCallback(TopMenuBoutiqueResLayout resLayout) {
		super();
		this.resLayout = resLayout;
	}
	
	@Override
	public void imageLoaded(Drawable imageDrawable, String imageUrl, Map extraDatas) {
		if (imageDrawable == null || !this.resLayout.resource.adImageUrl.equals(imageUrl)) return;
		
		// The selector goes in the background and the picture in the foreground, so the selector
		// is drawn behind the image.
		this.resLayout.wallpaperAdImage.setBackgroundDrawable(this.resLayout.getResources().getDrawable(R.drawable.top_menu_selector));
		this.resLayout.wallpaperAdImage.setImageDrawable(imageDrawable);
	}
}
