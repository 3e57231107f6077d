package com.nd.hilauncherdev.webapp.activity;

import com.nd.hilauncherdev.shop.model.ShopItemDetail;
import com.nd.hilauncherdev.webapp.remote.WebAppApi;

/**
 * Fetches a page of the category's web apps into loadedItems and tells the screen: 0 loaded,
 * 1 nothing (more) to show, -1 the request failed.
 */
class LoadWebAppsThread extends Thread {

    final ActivityWebAppCat activity;

    LoadWebAppsThread(ActivityWebAppCat activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ShopItemDetail detail = WebAppApi.getThemesByCategory(activity, activity.catId,
                activity.catBaseId, activity.pageNumber, activity.pageSizeLimit);
        int what;
        if (!detail.getInfo().isSuccess()) {
            what = -1;
        } else if (detail.items.isEmpty()) {
            what = 1;
        } else {
            activity.loadedItems.clear();
            activity.loadedItems.addAll(detail.items);
            what = 0;
        }
        activity.uiHandler.sendEmptyMessage(what);
    }
}
