/*
 * Load callback for the second theme preview: it sets the drawable as themeImage2's background
 * only when the drawable is non-null and the URL equals candidates[1], so loads for other URLs are
 * dropped.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.ex.ImageCallback;

import java.util.Map;

class ThemeImage2Callback implements ImageCallback {
	final TopMenuBoutiqueResLayout resLayout;
	final String[] candidates;
	
	ThemeImage2Callback(TopMenuBoutiqueResLayout resLayout, String[] candidates) {
		super();
		this.resLayout = resLayout;
		this.candidates = candidates;
	}
	
	@Override
	public void imageLoaded(Drawable imageDrawable, String imageUrl, Map extraDatas) {
		// candidates must hold at least two elements, or this index throws.
		if (imageDrawable != null && candidates[1].equals(imageUrl)) 
			this.resLayout.themeImage2.setBackgroundDrawable(imageDrawable);
	}
}
