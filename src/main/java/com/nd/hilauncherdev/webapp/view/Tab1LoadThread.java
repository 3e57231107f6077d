/*
 * Fetches one page of web apps for ViewWebAppTab1 on a background thread and parks the items in
 * the tab's pendingWebApps. It then posts 0 when there are items, 1 for a null or empty page, or
 * -1 on any exception.
 */
package com.nd.hilauncherdev.webapp.view;

import com.nd.hilauncherdev.shop.model.ShopItemDetail;
import com.nd.hilauncherdev.webapp.remote.WebAppApi;

class Tab1LoadThread extends Thread {

    final ViewWebAppTab1 tab;

    Tab1LoadThread(final ViewWebAppTab1 tab) {
        this.tab = tab;
    }

    @Override
    public synchronized void run() {
        int tag = 0;
        try {
            final ShopItemDetail response = WebAppApi.getModuleList(tab
                    .getContext(), tab.categoryId, tab.pageIndex, tab.pageSize);
            // A null pendingWebApps left by an earlier response makes clear throw, which reports
            // -1.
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
