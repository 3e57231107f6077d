/*
 * Opens the theme detail page for the clicked resource. resource.identifier is passed as the
 * themeid extra together with the top-menu sp constant, and a statistics label is submitted. An
 * empty identifier does nothing.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;

class ThemeDetailClickListener implements View.OnClickListener {

    final TopMenuBoutiqueResLayout layout;

    ThemeDetailClickListener(final TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(final View v) {
        // Despite the variable name, the value read is resource.identifier, not jumpUrl.
        String url = layout.resource.identifier;
        if (!TextUtils.isEmpty(url)) {
            Intent i = new Intent(layout.getContext(), ThemeShopV2ThemeDetailNewActivity.class);
            i.putExtra("themeid", url);
            i.putExtra("sp", com.nd.hilauncherdev.analysis.AnalysisConstants.SP_TOP_MENU);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityHelper.startActivitySafely(layout.context, i);
            // 统计
            StatisticsReporter.submitEventLabel(layout.getContext(), 59071219, "zt");
        }
    }
}
