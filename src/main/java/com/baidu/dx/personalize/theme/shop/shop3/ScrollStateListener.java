/*
 * Reports statistics when the user scrolls the detail page to its bottom; reaching the top does
 * nothing.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.customview.BorderScrollView;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class ScrollStateListener implements BorderScrollView.OnBorderListener {
    final ThemeShopV2ThemeDetailNewActivity activity;

    ScrollStateListener(ThemeShopV2ThemeDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTop() {
    }

    @Override
    public void onBottom() {
        // report reaching the bottom only once
        if (!this.activity.downloading) {
            this.activity.downloading = true;
            // The ad event is submitted only while the ad image is visible, and the general bottom
            // event is submitted in either case. The guard uses the activity's downloading flag,
            // so once that flag is true nothing is reported.
            if (this.activity.adImageView.getVisibility() == View.VISIBLE) {
                StatisticsReporter.submitEventLabel(this.activity.getBaseContext(), 15101306, "ztxq");
            }

            StatisticsReporter.submitEvent(this.activity.getBaseContext(), 16011302);
        }

    }
}
