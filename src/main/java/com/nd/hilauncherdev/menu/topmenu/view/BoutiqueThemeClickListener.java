/*
 * Opens the theme shop detail screen for the featured resource, using its identifier as the theme
 * id, and reports the click.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.nd.hilauncherdev.analysis.AnalysisConstants;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;

/**
 * 精选资源项主题点击监听器
 * 
 */
class BoutiqueThemeClickListener implements View.OnClickListener {
    
    final TopMenuBoutiqueResLayout layout;
    
    BoutiqueThemeClickListener(TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        String themeId = layout.resource.identifier;

        // A null or empty identifier turns the click into a no-op, statistics included.
        if (!TextUtils.isEmpty(themeId)) {
            Intent intent = new Intent(layout.getContext(), ThemeShopV2ThemeDetailNewActivity.class);
            intent.putExtra("themeid", themeId);
            // sp tags the launch with the top-menu source constant from AnalysisConstants.
            intent.putExtra("sp", AnalysisConstants.SP_TOP_MENU);
            // addFlags keeps any flags already set; NEW_TASK allows the start from a context that
            // is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.startActivitySafely(layout.context, intent);

            StatisticsReporter.submitEventLabel(layout.getContext(), 59071219, "zt");
        }
    }
}
