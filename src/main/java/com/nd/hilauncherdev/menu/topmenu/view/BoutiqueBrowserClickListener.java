/*
 * Opens the featured resource's jumpUrl in the launcher's browser activity, passing it as the
 * open_url extra, and then records the click with both CvAnalysis and StatisticsReporter.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.launcher.search.browser.pandahomebrowser.PandahomeBrowserActivity;

/**
 * 精选资源项图标点击监听器
 * 
 */
class BoutiqueBrowserClickListener implements View.OnClickListener {
    
    final TopMenuBoutiqueResLayout layout;
    
    BoutiqueBrowserClickListener(TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        String url = layout.resource.jumpUrl;

        // A null or empty jumpUrl makes the click do nothing, statistics included.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(layout.getContext(), PandahomeBrowserActivity.class);
            intent.putExtra("open_url", url);
            // NEW_TASK lets the launch work from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityHelper.startActivitySafely(layout.getContext(), intent);

            // Both events are sent right after the launch call, with the click event tagged by
            // resource.resId.
            CvAnalysis.submitClickEvent(layout.getContext(),
                    46020001, 46020201, layout.resource.resId, 12);
            StatisticsReporter.submitEventLabel(layout.getContext(), 59071219, "xw");
        }
    }
}
