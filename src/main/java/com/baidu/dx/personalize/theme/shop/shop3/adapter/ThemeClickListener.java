/*
 * Routes a tap on a grid theme to a detail screen. Items of type 2 open the series screen by the
 * item's id with the custom-recommendation flag set. All others open the theme screen by the
 * separately passed themeId. Unlike DailyItemClickListener, it reports no analytics event after
 * launching.
 */
package com.baidu.dx.personalize.theme.shop.shop3.adapter;

import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV6SeriesDetailActivity;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.nd.hilauncherdev.analysis.AnalysisConstants;

class ThemeClickListener implements View.OnClickListener {
    final ThemeDayGridAdapter owner;
    final ThemeItem item;
    /**
     * Only the non-series branch reads this; the series branch keys on item.getId() instead.
     */
    final String themeId;

    ThemeClickListener(ThemeDayGridAdapter owner, ThemeItem item, String themeId) {
        this.owner = owner;
        this.item = item;
        this.themeId = themeId;
    }

    @Override
    public void onClick(View v) {
        if (2 == item.getType()) { // 2: 主题系列
            Intent intent = new Intent().setClass(owner.context,
                    ThemeShopV6SeriesDetailActivity.class);
            intent.putExtra("seriesId",
                    item.getId());
            intent.putExtra("isRecommendCustom",
                    true);
            owner.context.startActivity(intent);
        } else {// 2.0
            Intent intent = new Intent().setClass(owner.context,
                    ThemeShopV2ThemeDetailNewActivity.class);
            intent.putExtra("themeid",
                    themeId);
            intent.putExtra("extra_entry",
                    new AnalysisConstants.AnalyticsTracker(themeId, AnalysisConstants.THEME_SHOP_DAILY));
            owner.context.startActivity(intent);
        }
    }
}
