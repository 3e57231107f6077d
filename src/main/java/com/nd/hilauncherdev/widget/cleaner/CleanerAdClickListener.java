package com.nd.hilauncherdev.widget.cleaner;

import android.view.View;

import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.sdk.AdvertManager;

class CleanerAdClickListener implements View.OnClickListener {
    final CleanerWidget1x1ResultADView view;
    final AdvertSDKManager.AdvertInfo advert;

    CleanerAdClickListener(CleanerWidget1x1ResultADView view, AdvertSDKManager.AdvertInfo advert) {
        this.view = view;
        this.advert = advert;
    }

    @Override
    public void onClick(View v) {
        // The click event uses the advert id, as the show event does.
        CvAnalysis.submitClickEvent(view.getContext(), 46030001, 0, advert.id, 1);
        StatisticsReporter.submitEventLabel(view.getContext(), 61001226, "tjxzl");
        // Reporting runs before the browser opens; getHandler returns null while the view is not
        // attached to a window.
        AdvertSDKManager.submitClickEvent(view.getContext(), view.getHandler(), advert);
        AdvertManager.openBrowserInNewTask(view.getContext(), advert, advert.actionIntent, null);
    }
}
