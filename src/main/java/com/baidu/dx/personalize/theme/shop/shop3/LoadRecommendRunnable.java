/*
 * Fetches the daily recommendation data, parses it into theme and series lists, and hands the
 * themes to the recommendation page.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.theme.net.ThemeShopApi;
import com.baidu.dx.personalize.theme.shop.util.DateUtil;
import com.nd.hilauncherdev.shop.api.result.ShopResponse;

import java.util.ArrayList;
import java.util.List;

class LoadRecommendRunnable implements Runnable {
    
    final ThemeShopV6ForDailyRecomment recommendPage;
    
    LoadRecommendRunnable(ThemeShopV6ForDailyRecomment recommendPage) {
        this.recommendPage = recommendPage;
    }
    
    @Override
    public void run() {
        ShopResponse response = ThemeShopApi.fetchDailyRecommend(recommendPage.context);
        List themes = new ArrayList();
        List series = new ArrayList();
        ThemeShopApi.parseRecommend(response.data, themes, series);
        // The page's list is replaced only on success with at least one theme, and the adapter
        // update is posted to the page's handler.
        if (response.getResultState().isSuccess() && themes != null && !themes.isEmpty()) {
            recommendPage.recommendList = themes;
            recommendPage.handler.post(new SetRecommendRunnable(this, themes));
        }
        // Runs whether or not the fetch succeeded.
        recommendPage.loadDaily(DateUtil.getToday());
    }
}
