/*
 * Fetches hotword items on a background thread, then posts either the result or a network-error
 * notice to the activity's handler, so all view changes happen on the thread that created it.
 */
package com.baidu.dx.personalize.search.activity;

import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

/**
 * 热词加载
 */
class HotwordLoader implements Runnable {
    final ThemeShopHotwordActivity activity;

    HotwordLoader(ThemeShopHotwordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ShopItemDetail itemDetail =
                ThemeDataLoader.loadItems(activity.getBaseContext(), 2, 1, 81, true);
        // A null result and an empty item list are both treated as a failed load.
        if (itemDetail != null && itemDetail.items.size() > 0) {
            activity.handler.post(new HotwordResultRunnable(this, itemDetail));
        } else {
            activity.handler.post(new NetworkErrorRunnable(this));
        }
    }

}
