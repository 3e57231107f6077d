package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;
import android.view.View.OnClickListener;

/** 点击事件转发给双图链接布局 */
class DualLinkClickForwarder implements OnClickListener {
	
	final TopMenuBoutiqueResLayout layout;
	
	DualLinkClickForwarder(TopMenuBoutiqueResLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Routes the click to the theme button, whose own listener does the work.
		layout.themeButton.performClick();
	}
	
}
