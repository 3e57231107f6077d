package com.baidu.dx.personalize.theme.localtheme;

import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.localmanage.ThemeDetailActivity;
import com.nd.hilauncherdev.framework.view.ViewPageCascade;

/**
 * Follows the series' pages: the mark shows the day of the page shown (page 0 is day 1); a tapped
 * page opens that theme's detail screen.
 */
class GalleryScrollListener implements ViewPageCascade.PageListener {
    final LocalThemeSeriesDetailActivity activity;

    GalleryScrollListener(LocalThemeSeriesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSwitch(int pageno) {
    }

    @Override
    public void onPageSelected(int pageno) {
        activity.currentIndex = pageno;
        activity.markText.setText(activity.seriesTheme.name
                + activity.getString(R.string.theme_series_mark_day, pageno + 1));
    }

    @Override
    public void onItemClick(View view) {
        LocalThemeSeriesDetailActivity.SeriesPreviewItem item = (LocalThemeSeriesDetailActivity.SeriesPreviewItem) view.getTag();
        if (item == null) {
            return;
        }
        Intent intent = new Intent(activity, ThemeDetailActivity.class);
        intent.putExtra("extra_seleItem_PgkName", item.themeId);
        activity.startActivity(intent);
    }
}
