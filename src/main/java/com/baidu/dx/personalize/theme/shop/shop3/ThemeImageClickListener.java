/*
 * Handles taps on the detail screen's ad banner. It logs the ad click with the banner's ad id and
 * source, opens the page's link URL, and submits a statistics event labelled "6".
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.statistics.sdk.advert.AdvertStatistics;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;

class ThemeImageClickListener implements View.OnClickListener {
    final ThemeImageLoadCallback callback;

    ThemeImageClickListener(ThemeImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // The activity is reached through the load callback's handler; that callback attached this
        // listener once the banner image had arrived.
        AdvertStatistics.logClick(this.callback.handler.activity, 41010002, 0, this.callback.handler.activity.adImageView.adId, 1, this.callback.handler.activity.adImageView.adSource);
        ActivityHelper.openUrl(this.callback.handler.activity.getBaseContext(), this.callback.handler.activity.pageInfo.linkUrl);
        StatisticsReporter.submitEventLabel(this.callback.handler.activity, 32, "6");
    }
}
