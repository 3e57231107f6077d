/*
 * Refills a YoubaoItemCache on a background thread when its queue has fallen to half its capacity
 * or below. It also refreshes the pinned item when there is none or its prize time has passed,
 * provided that setting is enabled.
 */
package com.nd.hilauncherdev.launcher.menu.homemenu;

import android.content.Context;

import com.nd.hilauncherdev.shop.api.model.ShopResponse;
import com.nd.hilauncherdev.youbao.Period;
import com.nd.hilauncherdev.youbao.PeriodApi;
import com.nd.hilauncherdev.kitset.config.SettingsManager;

class ItemPrefetchTask implements Runnable {

    final YoubaoItemCache owner;
    private final Context context;

    ItemPrefetchTask(YoubaoItemCache owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public void run() {
        // The size check and the network fetch run under the queue's lock, so a second task waits
        // and then sees the refilled size before it fetches again.
        synchronized (owner.itemQueue) {
            // With capacity 10, a refill happens only when 5 or fewer items remain.
            if (owner.itemQueue.size() <= owner.capacity / 2) {
                ShopResponse sr = PeriodApi.fetchPeriodList(context, 1, owner.capacity, 7, 2, 0, null);
                if (sr != null && sr.items != null && sr.items.size() > 0) {
                    owner.addItems(sr);
                }

                if (owner.pinnedItem == null || System.currentTimeMillis() > owner.pinnedItem.prizeTime) {
                    if (SettingsManager.getInstance().isPinnedPeriodEnabled()) {
                        sr = PeriodApi.fetchLatestPeriods(context);
                        if (sr != null && sr.items != null && sr.items.size() > 0) {
                            // Only the first item of the response becomes the pinned item.
                            owner.pinnedItem = (Period) sr.items.get(0);
                        }
                    }
                }
            }
        }
    }
}
