/*
 * Starts loading more categories when the list comes to rest at its end. onScroll keeps
 * lastPosition current, and onScrollStateChanged compares it with the adapter's last index.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.widget.AbsListView;

class ClassifyScrollListener implements
        AbsListView.OnScrollListener {
	final WallPaperClassifyListView.ClassifyAdapter holder;

	ClassifyScrollListener(WallPaperClassifyListView.ClassifyAdapter holder) {
		this.holder = holder;
	}

	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = this.holder.getCount() - 1;
		int lastIndex = itemsLastIndex;
		// This fires only when idle, not showing cached data, and lastPosition - 1 equals count -
		// 1; for example, a count of 10 needs lastPosition 10.
		if (scrollState == SCROLL_STATE_IDLE && this.holder.lastPosition - 1 == lastIndex
				&& !this.holder.owner.fromCache) {
			new Thread(new ReloadPageRunnable(this)).start();
			this.holder.onDataChanged();
		}
	}

	@Override
    public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This is the index of the last visible row: first row 4 with 6 visible gives 9.
		this.holder.lastPosition = ((firstVisibleItem + visibleItemCount) - 1);
	}
}
