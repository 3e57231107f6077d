/*
 * Adapts the sliding view's item-click callback to the top menu's app recommendation layout,
 * forwarding only the clicked view and the changed-items count and dropping the status values and
 * the item.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;

class AppRecommendSlideListener implements CommonSlidingView.OnItemClickListener {
	
	final TopMenuAppRecommendLayout layout;
	
	AppRecommendSlideListener(TopMenuAppRecommendLayout container) {
		layout = container;
	}

	@Override
	public void onItemClick(View viewSelected, int itemsChangedCount,
			int statusWhenChanged, int statusWhenFinished, CommonSlidingItem item) {
		layout.onItemClick(viewSelected, itemsChangedCount);
	}
}
