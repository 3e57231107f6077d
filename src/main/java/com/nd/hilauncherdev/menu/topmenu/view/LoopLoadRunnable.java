/*
 * Runs in the background to fill TopMenuLoopSlidingView's lists, then posts LoopRefreshRunnable to
 * the view's handler so the UI is updated on the main thread.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.menu.topmenu.data.CampaignLoader;

class LoopLoadRunnable implements Runnable {
	
	final TopMenuLoopSlidingView view;
	
	private final TopMenuMainLayout layout;
	
	LoopLoadRunnable(TopMenuLoopSlidingView view, TopMenuMainLayout layout) {
		this.view = view;
		this.layout = layout;
	}

	@Override
	public void run() {
		// Tops cachedItems up to three layouts and never removes any. With one cached layout, two
		// are added.
		for (int i = view.cachedItems.size(); i < 3; i++) {
			TopMenuBoutiqueResLayout layout = new TopMenuBoutiqueResLayout(view.getContext().getApplicationContext(), this.layout);
			view.cachedItems.add(layout);
		}
		view.items.clear();
		view.items = CampaignLoader.getInstance().loadCampaigns(view.getContext().getApplicationContext());
		view.visibleItems.clear();
		// Shows at most the first three campaigns. For example, five loaded campaigns give
		// visibleItems the entries at positions 0 to 2.
		if (view.items.size() > 3) {
			view.visibleItems.addAll(view.items.subList(0, 3));
		} else {
			view.visibleItems.addAll(view.items);
		}
		//回到主线程刷新界面
		view.handler.post(new LoopRefreshRunnable(this, layout));
	}
}
