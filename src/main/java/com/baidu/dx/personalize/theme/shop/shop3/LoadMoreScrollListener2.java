/*
 * Drives load-more for the recommend list. onScroll keeps first plus visible rows in currentCount,
 * and onScrollStateChanged starts ResetLoadRunnable on a worker thread when that passes the
 * adapter's end.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;
import android.widget.AbsListView;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;


/**
 * 加载更多的滚动监听
 */
class LoadMoreScrollListener2 implements AbsListView.OnScrollListener {
	final ThemeShopV6ForDailyRecomment activity;
	
	/**
	 * 构造函数
	 * @param activity 所属页面
	 */
	LoadMoreScrollListener2(ThemeShopV6ForDailyRecomment activity) {
		this.activity=activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当前总数量
		int count=activity.adapter.getCount();

		// 当滑到底部时自动加载更多
		if (activity.currentCount - 1 >= count
				&& activity.currentCount < activity.maxItemCount - 1 && activity.canRefresh) {
			// Reached when currentCount-1 >= adapter count, currentCount < maxItemCount-1 and
			// canRefresh is true; e.g. 20 adapter rows, currentCount 21 and maxItemCount 50 pass
			// all three.
			activity.waitLayout2.setVisibility(View.VISIBLE);
			ThreadUtil.execute(new ResetLoadRunnable(this));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 保存当前最后一个显示位置
		activity.currentCount=firstVisibleItem + visibleItemCount;
	}
}
