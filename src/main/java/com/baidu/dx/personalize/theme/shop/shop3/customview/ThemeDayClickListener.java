/*
 * Opens the theme-day activity from the series view and reports the tap as event 14071305 with
 * label ttgd.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.activity.ThemeShopV2ThemeDayActivity;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;

class ThemeDayClickListener implements View.OnClickListener {
    final RecommendCustomThemeSeriesView seriesView;

    ThemeDayClickListener(RecommendCustomThemeSeriesView seriesView) {
        this.seriesView = seriesView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(seriesView.getContext(),
                ThemeShopV2ThemeDayActivity.class);
        // Started through ActivityHelper.startActivitySafely, unlike SeriesClickListener, which
        // calls startActivity directly.
        ActivityHelper.startActivitySafely(seriesView.getContext(), intent);
        // The ttgd label separates this tap from the tt label that series and theme clicks report.
        StatisticsReporter.submitEventLabel(seriesView.getContext(), 14071305, "ttgd");
    }
}
