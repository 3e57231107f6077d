/*
 * Opens the theme detail screen for a ranking item after reporting a statistics event.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.analysis.AnalysisConstants;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class RankingDetailClickListener implements View.OnClickListener {
    final ThemeShopV2ForRankingView view;
    final ThemeShopV2ForRankingView.RankingItemHolder holder;

    RankingDetailClickListener(ThemeShopV2ForRankingView view, ThemeShopV2ForRankingView.RankingItemHolder holder) {
        this.view = view;
        this.holder = holder;
    }

    public void onClick(View v) {
        // Label "ZR0" is kept apart from RankingItemClickListener's labels, which run from "ZR1"
        // for position 0 to "ZR10" for position 9.
        StatisticsReporter.submitEventLabel(this.view.context, 14071305,"ZR0");
        // Only the theme ID, the list type index and a ranking tracker are passed, with no ID list
        // or position.
        Intent detail = new Intent().setClass(this.view.context, ThemeShopV2ThemeDetailNewActivity.class);
        detail.putExtra("themeid", holder.item.getId());
        detail.putExtra("type", this.view.listType.getIndex());
        detail.putExtra("extra_entry", new AnalysisConstants.AnalyticsTracker(holder.item.getId(), AnalysisConstants.RANKING));
        this.view.context.startActivity(detail);
    }
}
