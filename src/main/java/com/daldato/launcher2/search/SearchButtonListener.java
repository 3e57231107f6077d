/*
 * Submits the search bar's current text when the search icon is clicked.
 */
package com.daldato.launcher2.search;

import android.view.View;

class SearchButtonListener implements View.OnClickListener {
    final SearchBar searchBar;

    SearchButtonListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public void onClick(View view) {
        this.searchBar.submitSearch(view);
    }
}
