/*
 * Fetches recommended themes on a worker thread and splits the items into two lists. When the
 * request succeeds and the first list is non-empty, it stores that list as recommendList and posts
 * DeliverThemeListTask to bind it to the top banner.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载主题列表任务
 */
class LoadThemeListTask implements Runnable {
	final ThemeShopV6ForDailyRecomment activity;
	
	/**
	 * 构造函数
	 * @param activity 所属页面
	 */
	LoadThemeListTask(ThemeShopV6ForDailyRecomment activity) {
		this.activity=activity;
	}

	/**
	 * 加载数据
	 */
	@Override
	public void run() {
		ShopItemDetail dataContainer=ThemeDataLoader.loadRecommendThemes(activity.context);
		List themeList1=new ArrayList();
		ArrayList themeList2=new ArrayList();
		ThemeDataLoader.splitThemes(dataContainer.items, themeList1, themeList2);
		if (dataContainer.getInfo().isSuccess()) {
			if (themeList1 != null && !themeList1.isEmpty()) {
				// Set on the worker thread before posting, so the null check in
				// DeliverThemeListTask sees the list.
				activity.recommendList=themeList1;
				activity.handler.post(new DeliverThemeListTask(this,themeList1));
			}
		}
	}
}
