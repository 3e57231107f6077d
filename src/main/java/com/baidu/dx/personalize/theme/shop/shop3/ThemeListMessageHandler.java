/*
 * Applies a loaded theme list page; only what code 1 is handled, and all three wait and error
 * views are hidden even when obj is null.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.hilauncherdev.shop.model.PageInfo;

import java.util.List;

class ThemeListMessageHandler extends Handler {
    final ThemeShopV2ForThemeList view;

    ThemeListMessageHandler(ThemeShopV2ForThemeList view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.view.waitLayout.setVisibility(View.GONE);
                this.view.waitLayout2.setVisibility(View.GONE);
                this.view.errorLayout.setVisibility(View.GONE);
                // obj is an Object[] with the item list at index 0 and its PageInfo at index 1.
                Object[] objs = (Object[]) msg.obj;
                if (objs != null) {
                    List items = (List) objs[0];
                    PageInfo page = (PageInfo) objs[1];
                    ThemeShopV2ForThemeList.deliverPage(view, items, page);
                    // The data callback runs after deliverPage and gets the same PageInfo.
                    if(this.view.callback != null) {
                        view.callback.onDataLoaded(page);
                    }
                }
                break;
        }
    }
}
