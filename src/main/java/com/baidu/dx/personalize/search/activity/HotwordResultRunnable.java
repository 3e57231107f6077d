/*
 * Runs on the activity's handler after a successful load: hides the error view, shows the grid and
 * fills the hotword adapter.
 */
package com.baidu.dx.personalize.search.activity;

import android.view.View;

import com.nd.hilauncherdev.shop.model.ShopItemDetail;

/**
 * 加载热词结果返回
 */
class HotwordResultRunnable implements Runnable {

    final ShopItemDetail itemDetail;
    final HotwordLoader loader;

    HotwordResultRunnable(HotwordLoader loader, ShopItemDetail detail) {
        this.loader = loader;
        this.itemDetail = detail;
    }

    public void run() {
        loader.activity.errorView.setVisibility(View.GONE);
        loader.activity.hotwordGrid.setVisibility(View.VISIBLE);
        // History is only shown here, never hidden, and hasHistory queries the database on this
        // thread.
        if (this.loader.activity.hasHistory()) {
            loader.activity.historyView.setVisibility(View.VISIBLE);
        }
        loader.activity.hotwordAdapter.setData(this.itemDetail.items);
    }

}
