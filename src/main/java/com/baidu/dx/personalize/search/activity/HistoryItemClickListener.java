/*
 * Handles taps in the search history list: the footer row clears all saved history, and any other
 * row puts its keyword into the toolbar and starts a search.
 */
package com.baidu.dx.personalize.search.activity;

import android.widget.AdapterView;

import com.baidu.dx.personalize.search.db.SearchHistoryHelper;

/**
 * 历史记录项点击
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeShopHotwordActivity activity;

    HistoryItemClickListener(ThemeShopHotwordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        // The footer is recognised by view identity; with a missing or empty adapter the tap does
        // nothing.
        if (view == activity.historyFooter) {
            if (activity.historyAdapter == null ||
                    activity.historyAdapter.getCount() == 0) {
                return;
            }

            // The adapter is reloaded from the emptied table before visibility is recomputed, so
            // the list and its container agree.
            SearchHistoryHelper.clearHistory(activity.getBaseContext());
            activity.historyAdapter.reload(activity.getBaseContext());
            activity.refreshHistoryVisibility();
        } else {
            // With no header views, the row position equals the index in the history adapter.
            String val = activity.historyAdapter.getKeyword(position);
            activity.searchToolbar.setKeyword(val);
            activity.searchToolbar.startSearch();
        }
    }

}
