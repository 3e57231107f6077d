package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;
import android.view.View.OnClickListener;

/** 点击事件转发给双图链接布局 **/
class OtherClickForwarder implements OnClickListener {
	
	final TopMenuBoutiqueResLayout layout;
	
	OtherClickForwarder(TopMenuBoutiqueResLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Routes to the same target as DualLinkClickForwarder: the theme button.
		layout.themeButton.performClick();
	}
	
}
