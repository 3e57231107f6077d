/*
 * Runs a shop request for themes tied to the given theme id. When the response has an item list,
 * it posts a RelatedThemesUpdater to the activity handler so the list is applied through that
 * handler. A null response or null items posts nothing, which leaves the related-theme view as it
 * was.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.theme.shop.shop3.data.ShopDataRequest;
import com.baidu.dx.personalize.theme.shop.shop3.data.ShopResponse;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;

import java.util.ArrayList;

class RelatedThemesLoader implements Runnable {
    final ThemeShopV2ThemeDetailNewActivity activity;
    final ThemeInfo theme;

    RelatedThemesLoader(ThemeShopV2ThemeDetailNewActivity activity, ThemeInfo theme) {
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public void run() {
        String themeId = this.theme.getId();
        String version = "" + this.theme.getVersionCode();
        ArrayList list = new ArrayList();
        ShopResponse response;
        if ((response = ShopDataRequest.requestThemes(this.activity.context, themeId, list)) != null && response.getItems() != null) {
            ArrayList items = response.getItems();
            this.activity.handler.post(new RelatedThemesUpdater(this, items));
        }

    }
}
