/*
 * Forwards a click to the layout's themeButton through performClick, reusing that button's own
 * handler.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

class ThemeButtonClickListener implements View.OnClickListener {
	final TopMenuBoutiqueResLayout resLayout;
	
	ThemeButtonClickListener(TopMenuBoutiqueResLayout resLayout) {
		super();
		this.resLayout = resLayout;
	}
	
	@Override
	public void onClick(View v) {
		this.resLayout.themeButton.performClick();
	}
}
