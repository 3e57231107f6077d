package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;
import android.view.View.OnClickListener;

/** 点击事件转发给封面布局 */
class CoverClickForwarder implements OnClickListener {
	
	final TopMenuBoutiqueResLayout layout;
	
	CoverClickForwarder(TopMenuBoutiqueResLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Routes the click through the wallpaper button so that its own listener handles it.
		layout.wallpaperButton.performClick();
	}
	
}
