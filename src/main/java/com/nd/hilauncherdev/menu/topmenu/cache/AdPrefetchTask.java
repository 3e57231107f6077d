/*
 * Background job that fetches the advert list from AdvertSdk, hands it to the owning
 * RecommendLoader's adList and clears the shared adPending flag so no further advert fetch is
 * scheduled.
 */
package com.nd.hilauncherdev.menu.topmenu.cache;

import android.content.Context;

import com.nd.hilauncherdev.sdk.AdvertSdk;

import java.util.List;

/**
 * 图片广告内容预取工作线程
 * 将最新的广告从服务器端下载到本地,供一线程使用
 * 
 */
class AdPrefetchTask implements Runnable {
	final RecommendLoader owner;
	private final Context context;
	
	AdPrefetchTask(RecommendLoader owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public void run() {
        List advertList1 = AdvertSdk.getAdverts(context, "32");
        owner.adList = advertList1;
        RecommendLoader.adPending = false;
	}
}
