/*
 * Runnable that calls the recommend layout's openItem with the shortcut captured at construction,
 * so the open can be queued on a handler and run later for that same item.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

class DelayedOpenTask implements Runnable {
	final TopMenuAppRecommendLayout recommendLayout;
	final ShortcutInfo info;
	
	DelayedOpenTask(TopMenuAppRecommendLayout recommendLayout, ShortcutInfo info) {
		super();
		this.recommendLayout = recommendLayout;
		this.info = info;
	}
	
	@Override
	public void run() {
		recommendLayout.openItem(info);
	}
}
