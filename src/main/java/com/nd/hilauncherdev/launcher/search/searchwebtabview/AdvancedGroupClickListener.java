/*
 * When a group header in the result list is tapped, this flips the group's expanded flag and swaps
 * its right-hand arrow icon. The list itself performs the actual expand or collapse.
 */
package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultGroup;

class AdvancedGroupClickListener implements ExpandableListView.OnGroupClickListener {

  final NavigationAdvancedSearchView advancedView;

  AdvancedGroupClickListener(NavigationAdvancedSearchView advancedView) {
    this.advancedView = advancedView;
  }

  @Override
  public boolean onGroupClick(ExpandableListView listView, View v, int groupPosition, long id) {
    SearchResultGroup selectedGroup = (SearchResultGroup) listView.getExpandableListAdapter().getGroup(groupPosition);
    // The flag is toggled before the icon is chosen, so true shows the collapse icon and false
    // shows the expand icon.
    selectedGroup.isExpanded = !selectedGroup.isExpanded;
    ImageView iconView = (ImageView)v.findViewById(R.id.rightIcon);
    iconView.setImageResource(selectedGroup.isExpanded ? R.drawable.navigation_search_icon_collapse
    		: R.drawable.navigation_search_icon_expanded);
    // Returning false lets ExpandableListView run its own expand or collapse for this group.
    return false;
  }
}
