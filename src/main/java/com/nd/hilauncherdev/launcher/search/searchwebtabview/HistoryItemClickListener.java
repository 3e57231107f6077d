/*
 * Handles taps in the search history list. The clear row wipes stored history, and any other row
 * runs a new search with that entry.
 */
package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.view.View;
import android.widget.AdapterView;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

  final NavigationHotWordAndHistoryView view;

  HistoryItemClickListener(NavigationHotWordAndHistoryView view) {
    this.view = view;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    if (v == view.clearHistoryView) {
      // Clearing runs only when the adapter holds entries, so tapping clear on an empty list does
      // nothing.
      if (0 != view.historyAdapter.getCount()) {
        NavigationHelper.clearSearchHistory(view.context);
        view.refreshHistory();
      }
    } else {
      // getHistoryAt returns an empty string for a position past the list's end, so the mode
      // switch still gets a non-null keyword.
      String keyword = view.historyAdapter.getHistoryAt(position);
      view.searchView.switchMode(4, keyword.toString());
      StatisticsReporter.submitEvent(view.getContext(), 59010708);
    }
  }
}
