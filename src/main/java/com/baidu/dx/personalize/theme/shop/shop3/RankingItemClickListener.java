/*
 * Opens the theme detail screen for a tapped ranking entry, passing the whole ID list and the
 * tapped position along with a ranking tracker.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.analysis.AnalysisConstants;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

import java.util.ArrayList;

class RankingItemClickListener implements View.OnClickListener {
    final ThemeShopV2ForRankingView view;
    /**
     * Zero-based index of the entry in the ranking list.
     */
    final int position;
    final String themeId;
    final int type;
    /**
     * Sent as a string list extra, so its elements must be strings.
     */
    final ArrayList themeIds;

    RankingItemClickListener(ThemeShopV2ForRankingView view, int position, String themeId, int type, ArrayList themeIds) {
        this.view = view;
        this.position = position;
        this.themeId = themeId;
        this.type = type;
        this.themeIds = themeIds;
    }

    public void onClick(View view) {
        // Only the first ten entries are reported, with a 1-based label: position 0 gives "ZR1",
        // position 9 gives "ZR10", and position 10 or later gives none.
        if (position < 10) {
            int currentPos = position + 1;
            StatisticsReporter.submitEventLabel(this.view.context, 14071305,"ZR"+currentPos);
        }

        Intent detail = new Intent().setClass(this.view.context, ThemeShopV2ThemeDetailNewActivity.class);
        detail.putExtra("themeid", this.themeId);
        detail.putExtra("type", this.type);
        detail.putStringArrayListExtra("listViewThemeIDs", this.themeIds);
        detail.putExtra("curThemePostion", this.position);
        //from ranking page tag
        detail.putExtra("extra_entry", new AnalysisConstants.AnalyticsTracker(this.themeId, AnalysisConstants.RANKING));
        this.view.context.startActivity(detail);
    }
}
