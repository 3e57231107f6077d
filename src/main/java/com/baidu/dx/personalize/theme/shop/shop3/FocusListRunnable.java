/*
 * Moves focus to the recommend page's theme list and selects the first row after its header views.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

class FocusListRunnable implements Runnable {
	final ThemeShopV6ForDailyRecomment activity;
	
	FocusListRunnable(ThemeShopV6ForDailyRecomment activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		activity.themeListView.requestFocusFromTouch();
		activity.themeListView.setSelectionAfterHeaderView();
	}
}
