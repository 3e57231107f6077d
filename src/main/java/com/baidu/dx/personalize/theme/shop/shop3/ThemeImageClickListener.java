package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.ad.stat.report.AdStatReporter;
import com.nd.hilauncherdev.analysis.AnalysisHelper;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;

class ThemeImageClickListener implements View.OnClickListener {
    final ThemeImageLoadCallback callback;

    ThemeImageClickListener(ThemeImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // The click is reported with the same ids as the show report, before the link opens and
        // the analysis event is submitted.
        AdStatReporter.reportClick(this.callback.handler.activity, 41010002, 0, this.callback.handler.activity.adImageView.adId, 1, this.callback.handler.activity.adImageView.adSource);
        ActivityHelper.openUrl(this.callback.handler.activity.getBaseContext(), this.callback.handler.activity.pageInfo.linkUrl);
        AnalysisHelper.submitEvent(this.callback.handler.activity, 32, "6");
    }
}
