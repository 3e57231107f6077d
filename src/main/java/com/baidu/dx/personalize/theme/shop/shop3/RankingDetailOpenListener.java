/*
 * Opens the theme detail screen for a ranking item, building the same intent as
 * RankingDetailClickListener but without a statistics report.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.analysis.AnalysisConstants;

/**
 * 无tag统计
 */
class RankingDetailOpenListener implements View.OnClickListener {
    final ThemeShopV2ForRankingView view;
    final ThemeShopV2ForRankingView.RankingItemHolder holder;

    RankingDetailOpenListener(ThemeShopV2ForRankingView view, ThemeShopV2ForRankingView.RankingItemHolder holder) {
        this.view = view;
        this.holder = holder;
    }

    public void onClick(View view) {
        // The intent carries one theme ID, the list type index and a ranking tracker, but no ID
        // list or position.
        Intent detail = new Intent().setClass(this.view.context, ThemeShopV2ThemeDetailNewActivity.class);
        detail.putExtra("themeid", this.holder.item.getId());
        detail.putExtra("type", this.view.listType.getIndex());
        detail.putExtra("extra_entry", new AnalysisConstants.AnalyticsTracker(this.holder.item.getId(), AnalysisConstants.RANKING));
        this.view.context.startActivity(detail);
    }
}
