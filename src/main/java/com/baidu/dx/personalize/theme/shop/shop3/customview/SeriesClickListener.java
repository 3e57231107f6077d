/*
 * Opens the detail screen for a recommended series or theme and reports the click as event
 * 14071305 with label tt.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV6SeriesDetailActivity;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.nd.hilauncherdev.analysis.AnalysisConstants;
import com.nd.hilauncherdev.analysis.AnalysisConstants.AnalyticsTracker;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class SeriesClickListener implements View.OnClickListener {

    final RecommendCustomThemeSeriesView seriesView;
    final ThemeItem theme;
    /**
     * Held apart from theme and used as the id for the theme detail screen.
     */
    final String themeId;

    SeriesClickListener(RecommendCustomThemeSeriesView seriesView, ThemeItem theme, String themeId) {
        this.seriesView = seriesView;
        this.theme = theme;
        this.themeId = themeId;
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // Type 2 items open the series detail screen with seriesId and with isRecommendCustom set
        // to true. Every other type opens the theme detail screen.
        if (2 == theme
                .getType()) {
            intent = new Intent().setClass(seriesView.getContext(),
                    ThemeShopV6SeriesDetailActivity.class);
            intent.putExtra("seriesId", theme.getSeriesId());
            intent.putExtra("isRecommendCustom", true);
            seriesView.getContext().startActivity(intent);
        } else {
            intent = new Intent().setClass(seriesView.getContext(),
                    ThemeShopV2ThemeDetailNewActivity.class);
            // The theme branch passes the themeId given to the constructor. It also passes, under
            // extra_entry, an AnalyticsTracker built from that id and ENTRY_SOURCE.
            intent.putExtra("themeid",
					themeId);
			intent.putExtra("extra_entry",
					new AnalyticsTracker(themeId,
							AnalysisConstants.ENTRY_SOURCE));
            seriesView.getContext().startActivity(intent);
        }
        // Reported after either branch, so series clicks and theme clicks share the tt label.
        StatisticsReporter.submitEventLabel(seriesView.getContext(),
                14071305, "tt");
    }
}
