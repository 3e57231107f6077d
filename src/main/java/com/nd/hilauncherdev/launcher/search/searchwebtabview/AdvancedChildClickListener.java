/*
 * Passes a tap on a result row in the advanced search list to NavigationAdvancedSearchView, which
 * decides what the selected result does.
 */
package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.view.View;
import android.widget.ExpandableListView;

import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;
import com.nd.hilauncherdev.launcher.navigation.SearchResultAdapter;

class AdvancedChildClickListener implements ExpandableListView.OnChildClickListener {

  final NavigationAdvancedSearchView advancedView;

  AdvancedChildClickListener(NavigationAdvancedSearchView advancedView) {
    this.advancedView = advancedView;
  }

  @Override
  public boolean onChildClick(ExpandableListView listView, View v, int groupPosition, int childPosition, long id) {
    // The row's tag must hold a SearchResultAdapter.ViewHolder, or the cast throws
    // ClassCastException. The holder's item is the result bound to that row.
    SearchResultAdapter.ViewHolder viewHolder = (SearchResultAdapter.ViewHolder) v.getTag();
    SearchResultItem selectedItem = viewHolder.item;
    // The returned flag tells the list whether the click was consumed.
    return advancedView.handleResultClick(v, selectedItem);
  }
}
