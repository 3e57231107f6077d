package com.nd.hilauncherdev.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsAgent;
import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;

/**
 * Handles taps in the suggestion list. A tap on the footer clears the search history. A tap on any
 * other row searches that row's keyword, records an analytics event and closes the suggestion
 * list.
 */
class CampaignItemClickListener implements AdapterView.OnItemClickListener {
    final CampaignBrowserActivity activity;

    CampaignItemClickListener(CampaignBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int position,
            long id) {
        if (view == activity.footerView) {
            // Clearing is skipped when the adapter is empty, so a tap on the footer of an empty
            // list has no effect.
            if (activity.adapter.getCount() != 0) {
                NavigationHelper
                .clearSearchHistory(activity);
                activity.hideSuggestions();
            }
        } else {
            // The list position is used directly as the adapter index.
            CharSequence keyword = activity.adapter.getKeyword(position);
            activity.search(keyword.toString());
            AnalyticsAgent
                    .submitEvent(activity, 59010708);
            activity.dismissSuggestions();
        }
    }
}
