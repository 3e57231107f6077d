/*
 * Load callback for the first theme preview: it sets the drawable as themeImage1's background only
 * when the drawable is non-null and the URL equals candidates[0], so loads for other URLs are
 * dropped.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.ex.ImageCallback;

import java.util.Map;

class ThemeImage1Callback implements ImageCallback {
	final TopMenuBoutiqueResLayout resLayout;
	final String[] candidates;
	
	ThemeImage1Callback(TopMenuBoutiqueResLayout resLayout, String[] candidates) {
		super();
		this.resLayout = resLayout;
		this.candidates = candidates;
	}
	
	@Override
	public void imageLoaded(Drawable imageDrawable, String imageUrl, Map extraDatas) {
		// candidates must hold at least one element, or this index throws.
		if (imageDrawable != null && candidates[0].equals(imageUrl)) 
			this.resLayout.themeImage1.setBackgroundDrawable(imageDrawable);
	}
}
