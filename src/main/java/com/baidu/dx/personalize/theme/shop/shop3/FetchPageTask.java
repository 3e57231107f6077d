/*
 * Loads one page of themes on a worker thread and reports it to the recommend page's handler as
 * message 2 with obj {items, detail}. On success it records the server total and advances
 * pageIndex before sending, so the next load-more asks for the following page.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.os.Message;

import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

/**
 * 加载列表页
 */
class FetchPageTask implements Runnable {
	final int page;
	final int pageSize;
	final ThemeShopV6ForDailyRecomment activity;

	FetchPageTask(ThemeShopV6ForDailyRecomment activity, int page, int pageSize) {
		this.activity=activity;
		this.page=page;
		this.pageSize=pageSize;
	}

	@Override
	public void run() {
		ShopItemDetail result=ThemeDataLoader.loadThemePage(
				activity.getContext(), page,
				pageSize);
		if (result == null) {
			// No answer at all shows as a failed request: an empty detail has no HTTP 200 status.
			result=new ShopItemDetail();
		}
		if (result != null) {
			if (result.getInfo().isSuccess()) {
				activity.maxItemCount=result.getState().totalCount;
				activity.pageIndex++;
			}
		}
		// Sent on failure too, so the handler can show the error state and set canRefresh again.
		Message msg=activity.handler.obtainMessage(2);
		msg.obj=new Object[] { result.items, result };
		activity.handler.sendMessage(msg);
	}
}
