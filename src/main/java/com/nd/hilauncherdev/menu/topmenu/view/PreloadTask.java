/*
 * Tops up the loop view's cache to three TopMenuBoutiqueResLayout instances and loads campaigns
 * from CampaignLoader into items. It copies at most the first three into visibleItems, then posts
 * PreloadDoneTask to the loop view's handler to show them.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.menu.topmenu.data.CampaignLoader;

class PreloadTask implements Runnable {
	final TopMenuLoopSlidingView loopView;
	final TopMenuMainLayout mainLayout;
	
	PreloadTask(TopMenuLoopSlidingView loopView, TopMenuMainLayout mainLayout) {
		super();
		this.loopView = loopView;
		this.mainLayout = mainLayout;
	}
	
	@Override
	public void run() {
		// Only missing entries are built: with 1 cached, 2 are added; with 3 or more, none.
		for (int i = loopView.cachedItems.size(); i < 3; i++) {
			TopMenuBoutiqueResLayout resLayout = new TopMenuBoutiqueResLayout(loopView.getContext().getApplicationContext(), mainLayout);
			loopView.cachedItems.add(resLayout);
		}
		
		// The old list is cleared, then items is replaced by the loader's new list.
		loopView.items.clear();
		
		loopView.items = CampaignLoader.getInstance().loadCampaigns(loopView.getContext().getApplicationContext());
		loopView.visibleItems.clear();
		
		// 多于3个时只取前3个显示，否则全部显示
		if (loopView.items.size() > 3) {
			// addAll copies the sublist's elements, so 5 campaigns give 3 visible items and 2
			// campaigns give 2.
			loopView.visibleItems.addAll(loopView.items.subList(0, 3));
		} else {
			loopView.visibleItems.addAll(loopView.items);
		}
		
		// 回到主线程显示
		loopView.handler.post(new PreloadDoneTask(this));
	}
}
