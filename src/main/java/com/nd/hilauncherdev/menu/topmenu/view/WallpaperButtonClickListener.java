/*
 * Forwards a click to the layout's wallpaperButton through performClick, reusing that button's own
 * handler.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

class WallpaperButtonClickListener implements View.OnClickListener {
	final TopMenuBoutiqueResLayout resLayout;
	
	WallpaperButtonClickListener(TopMenuBoutiqueResLayout resLayout) {
		super();
		this.resLayout = resLayout;
	}
	
	@Override
	public void onClick(View v) {
		this.resLayout.wallpaperButton.performClick();
	}
}
