/*
 * Opens the resource's jumpUrl when the news entry is clicked. openSohuChannel is tried first.
 * Only when it reports false is the built-in browser activity started, with the url in the
 * open_url extra. Either way a click event and a statistics label are submitted; an empty jumpUrl
 * does nothing.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.launcher.search.browser.pandahomebrowser.PandahomeBrowserActivity;

class BrowserClickListener implements View.OnClickListener {

    final TopMenuBoutiqueResLayout layout;

    BrowserClickListener(final TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(final View v) {
        String url = layout.resource.jumpUrl;
        if (!TextUtils.isEmpty(url)) {
            boolean opened = layout.openSohuChannel(layout.getContext());
            // The browser is only a fallback. When openSohuChannel returns true, the url read
            // above is not passed anywhere here.
            if (!opened) {
                // 打开内置浏览器
                Intent intent = new Intent(layout.getContext(), PandahomeBrowserActivity.class);
                intent.putExtra("open_url", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityHelper.startActivitySafely(layout.getContext(), intent);
            }
            // 统计数据
            CvAnalysis.submitClickEvent(layout.getContext(), 46020001,
                    46020201, layout.resource.id, 12);
            // 统计
            StatisticsReporter.submitEventLabel(layout.getContext(), 59071219, "xw");
        }
    }
}
