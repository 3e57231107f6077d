/*
 * LoadThemeListTask posts this to the recommend page's handler, so the tag list is bound to the
 * top banner on that handler's thread.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import java.util.List;

class DeliverThemeListTask implements Runnable {
	final List themeList;
	final LoadThemeListTask loadTask;
	DeliverThemeListTask(LoadThemeListTask loadThemeListTask,
			List themeList1) {
		this.loadTask=loadThemeListTask;
		this.themeList=themeList1;
	}

	@Override
	public void run() {
		// Binding is skipped if recommendList is null when this runs.
		if (loadTask.activity.recommendList != null) {
			loadTask.activity.topBannerView.bindTags(themeList);
		}
	}
}
