/*
 * Background thread that loads the related-theme list for a category and author. It stores the
 * full list on the detail activity and sends the first three items to the handler as code 3, which
 * DetailMessageHandler adds to the small gallery.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.theme.shop.shop3.data.ShopListState;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeRepository;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;

import java.util.ArrayList;
import java.util.List;

class ThemeListLoadThread extends Thread {
    final ThemeShopV2ThemeDetailMostActivity activity;
    final String category;
    final String author;
    ThemeListLoadThread(ThemeShopV2ThemeDetailMostActivity activity, String category, String author) {
        this.activity = activity;
        this.category = category;
        this.author = author;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void run() {
        // 主题列表，受类型限制
        ShopListState shopListState = ThemeRepository.getThemeList(category,
                author);
        // The whole list is kept so MoreItemsClickListener can page through it later.
        this.activity.sameThemeList = shopListState.getItems();
        // 默认选择前3个
        this.activity.selectedIndex = 0;
        List<ThemeItem> themes = new ArrayList<ThemeItem>();
        for (ThemeItem theme : (List<ThemeItem>) this.activity.sameThemeList) {
            themes.add(theme);
            this.activity.selectedIndex++;
            // For example, a list of 5 sends 3 items and leaves selectedIndex at 3. A list of 2
            // sends both and leaves it at 2.
            if (this.activity.selectedIndex == 3) {
                break;
            }
        }
        // 发送默认的3个
        this.activity.handler.obtainMessage(
                3, themes).sendToTarget();
    }
}
