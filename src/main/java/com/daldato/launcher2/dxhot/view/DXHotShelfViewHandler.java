/*
 * Drives the shelf's loading sequence by message code. Code 13 fetches the project list with
 * TabListCallback, and 12 asks the shelf to load its tab list. Code 10 applies loaded tabs to the
 * tab bar and adapter and requests the current tab's materials. Code 11 loads ads for the tab
 * carried in the message.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Handler;
import android.os.Message;

import com.daldato.launcher2.dxhot.DXHotUrls;
import com.daldato.launcher2.dxhot.model.DXHotTab;

class DXHotShelfViewHandler extends Handler {

    final DXHotShelfView shelfView;

    DXHotShelfViewHandler(DXHotShelfView dxHotShelfView) {
        shelfView = dxHotShelfView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // With no tabs yet, message 10 does nothing.
                if (shelfView.tabs != null) {
                    shelfView.updateTabBar(shelfView.tabBar);

                    DXHotTab tab = shelfView.getCurrentTab();

                    shelfView.tabAdapter.setTabs(shelfView.tabs);
                    shelfView.loadTabItems(shelfView.tabs);

                    if (tab != null && tab.listIds != null) {
                        // One materials request is sent per list id of the current tab, and each
                        // is answered by its own TabAdsCallback bound to that tab.
                        for (long id : tab.listIds) {
                            shelfView.cacheManager.loadContent(
                                    0L,
                                    DXHotUrls.getMaterialsUrl(tab.id, id), new TabAdsCallback(
                                            this, tab));
                        }
                    }
                }
                break;
            case 11:
                shelfView.loadTabAds(shelfView.adContainer, (DXHotTab) msg.obj);
                break;
            case 12:
                shelfView.loadTabList();
                break;
            case 13:
                shelfView.cacheManager.loadContent(0L,
                        DXHotUrls.getProjectUrl(), new TabListCallback(this));
                break;
            default:
                break;
        }

    }
}
