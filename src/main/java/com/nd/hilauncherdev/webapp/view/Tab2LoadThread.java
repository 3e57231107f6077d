package com.nd.hilauncherdev.webapp.view;

import com.nd.hilauncherdev.shop.api.model.ShopResponse;
import com.nd.hilauncherdev.webapp.core.WebAppRemoteLoader;

class Tab2LoadThread extends Thread {

    final ViewWebAppTab2 tab;

    Tab2LoadThread(final ViewWebAppTab2 tab) {
        this.tab = tab;
    }

    @Override
    public synchronized void run() {
        // Same codes as Tab1LoadThread: 0 means items were fetched, 1 means a null or empty list,
        // -1 means any exception. The whole category comes in one call, with no page arguments.
        int tag = 0;
        try {
            final ShopResponse response = WebAppRemoteLoader.load(tab
                    .getContext(), tab.categoryId);
            tab.pendingWebApps.clear();
            tab.pendingWebApps = response.webApps;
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
