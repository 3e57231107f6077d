package com.nd.hilauncherdev.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;

/** A tapped search word is searched again; the footer row clears the history. */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final CampaignBrowserActivity activity;

    HistoryItemClickListener(CampaignBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view == activity.historyFooterView) {
            NavigationHelper.clearSearchHistory(activity);
            activity.refreshHistory();
            return;
        }
        String word = activity.historyAdapter.getHistoryItem(position);
        if (word.length() > 0) {
            activity.showView(activity.browserViewType);
            activity.loadSearchWord(word);
        }
    }
}
