/*
 * Handles a tap on one daily-recommendation entry by choosing a detail screen from the item's
 * type, starting it from the owning adapter's context, and then reporting an analytics event. Type
 * 2 opens the series screen keyed by the item's own id. Every other type opens the theme screen
 * keyed by the separately passed themeId.
 */
package com.baidu.dx.personalize.theme.shop.shop3.adapter;

import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV6SeriesDetailActivity;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.nd.hilauncherdev.analysis.AnalysisConstants;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class DailyItemClickListener implements View.OnClickListener {

    private ThemeItem item;
    /**
     * Only the non-series branch reads this; the series branch keys on item.getId() instead.
     */
    private String themeId;
    final DailyRecommendAdapter owner;

    public DailyItemClickListener(DailyRecommendAdapter owner, ThemeItem item, String themeId) {
        super();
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

        // This runs after either branch, so the same event and label are sent whichever screen was
        // opened; it is skipped only if startActivity throws.
        StatisticsReporter.submitEventLabel(owner.context, 14071305,
                "hj");
    }

}
