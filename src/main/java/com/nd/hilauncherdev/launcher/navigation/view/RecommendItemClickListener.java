/*
 * Handles a click on a recommended-site item: it reports a statistics event labelled with the
 * form's title text, a helper tag and a number derived from the clicked view's id, then opens the
 * site held in the item's tag.
 */
package com.nd.hilauncherdev.launcher.navigation.view;

import android.view.View;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

import com.nd.hilauncherdev.launcher.navigation.model.NavigationRecommendItem;
import com.nd.hilauncherdev.launcher.navigation.model.RecommendSite;
import com.nd.hilauncherdev.launcher.navigation.util.NavigationHelper;

class RecommendItemClickListener implements View.OnClickListener {

    final NavigationNavigationFormView view;
    private final NavigationRecommendItem item;

    RecommendItemClickListener(final NavigationNavigationFormView refNuggetFormView,
                               final NavigationRecommendItem recommendItem) {
        view = refNuggetFormView;
        item = recommendItem;
    }

    @Override
    public void onClick(final View v) {
        int result = ((NavigationRecommendItem)v).getId();
        // The id is reduced modulo 2000 and offset by one, so an id of 2005 gives navId 6.
        int navId = (result%2000)+1;
        StatisticsReporter.submitEventLabel(view.getContext(), 14070902, ""+view.titleView.getText().toString()+""+NavigationHelper.statisticsTag+""+navId+"");
        NavigationHelper.openSite((RecommendSite) item.getTag());
    }

}
