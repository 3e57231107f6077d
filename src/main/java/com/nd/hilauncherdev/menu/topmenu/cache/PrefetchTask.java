/*
 * Background job that fetches a page of top-menu items through RecommendLoader.fetchFromServer and
 * saves a non-empty result to TopMenuItemStore. It also fetches adverts while the shared adPending
 * flag is set and at most one advert remains. It then refreshes the launcher through
 * AppRefreshHelper whether or not either fetch returned anything.
 */
package com.nd.hilauncherdev.menu.topmenu.cache;

import android.content.Context;

import com.nd.hilauncherdev.app.AppRefreshHelper;
import com.nd.hilauncherdev.menu.topmenu.model.TopMenuItemStore;
import com.nd.hilauncherdev.sdk.AdvertSdk;
import com.nd.hilauncherdev.shop.api.response.ShopResponse;

import java.util.Collection;

/**
 * 数据读取任务，从服务器端加载数据项写入缓存
 * 
 * 
 */
class PrefetchTask implements Runnable {
	final RecommendLoader owner;
    private final Context context;

    PrefetchTask(RecommendLoader owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
    	//将新数据写入缓存
    	ShopResponse response = owner.fetchFromServer(context);
        if (response != null && response.items != null && response.items.size() != 0) {
            TopMenuItemStore.save(context, (Collection) response.items);
        }
        
        if(RecommendLoader.adPending && owner.adList.size() <= 1) {
        	owner.adList = AdvertSdk.getAdverts(context, "32");
            RecommendLoader.adPending = false;
        }

        //数据加载完成后，刷新工作桌面
        AppRefreshHelper.refresh(context);
    }
}
