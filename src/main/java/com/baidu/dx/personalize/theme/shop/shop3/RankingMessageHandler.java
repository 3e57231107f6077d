/*
 * Applies a loaded ranking page on the handler's thread; only what code 1 is handled.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.hilauncherdev.shop.model.PageInfo;

import java.util.List;

class RankingMessageHandler extends Handler {
    final ThemeShopV2ForRankingView view;

    RankingMessageHandler(ThemeShopV2ForRankingView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Both loaders and the error view are hidden even when obj is
                // null.
                this.view.loadingLayout.setVisibility(View.GONE);
                this.view.loadingLayout2.setVisibility(View.GONE);
                this.view.errorLayout.setVisibility(View.GONE);
                // obj is an Object[] with the item list at index 0 and its PageInfo at index 1.
                Object[] objs = (Object[]) msg.obj;
                if (objs != null) {
                    List items = (List) objs[0];
                    // pending is cleared before the page is handed to initPageData.
                    view.pending = false;
                    PageInfo page = (PageInfo) objs[1];
                    this.view.initPageData(items, page);
                }
                break;
        }
    }
}
