/*
 * Fetches the whole web app list for ViewWebAppTab2 on a background thread in one request for page
 * 1 of up to 1000 items, then posts 0, 1 or -1 to the tab's handler the same way Tab1LoadThread
 * does.
 */
package com.nd.hilauncherdev.webapp.view;

import com.nd.hilauncherdev.shop.model.ShopItemDetail;
import com.nd.hilauncherdev.webapp.remote.WebAppApi;

class Tab2LoadThread extends Thread {

    final ViewWebAppTab2 tab;

    Tab2LoadThread(final ViewWebAppTab2 tab) {
        this.tab = tab;
    }

    @Override
    public synchronized void run() {
        int tag = 0;
        try {
            final ShopItemDetail response = WebAppApi.getModuleList(tab
                    .getContext(), tab.categoryId, 1, 1000);
            tab.pendingWebApps.clear();
            tab.pendingWebApps = response.items;
            if (tab.pendingWebApps != null && tab.pendingWebApps.size() > 0)
                tag = 0;
            else
                tag = 1;
        } catch (Exception e) {
            tag = -1;
        }
        tab.messageHandler.sendEmptyMessage(tag);
    }

}
