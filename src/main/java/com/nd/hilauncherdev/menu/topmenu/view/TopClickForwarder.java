package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;
import android.view.View.OnClickListener;

/** 点击事件转发给横幅链接布局 */
class TopClickForwarder implements OnClickListener {
	
	final TopMenuBoutiqueResLayout layout;
	
	TopClickForwarder(TopMenuBoutiqueResLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Routes the click through the news app button so that its own listener handles it.
		layout.newsAppButton.performClick();
	}
	
}
