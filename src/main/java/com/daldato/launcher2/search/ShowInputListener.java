/*
 * Makes the search input visible, then asks the bar to focus it and show the keyboard. The order
 * matters, because showKeyboard skips views that are not visible.
 */
package com.daldato.launcher2.search;

import android.view.View;

import com.daldato.launcher2.dxwidgethost.AppWidgetItem;

class ShowInputListener implements View.OnClickListener {
    final SearchBar searchBar;

    ShowInputListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public void onClick(View view) {
        this.searchBar.searchInput.setVisibility(View.VISIBLE);
        AppWidgetItem cardItem = (AppWidgetItem) this.searchBar.getTag();
        SearchBar searchBar = this.searchBar;
        searchBar.showKeyboard(this.searchBar.searchInput);
    }
}
