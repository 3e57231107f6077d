/*
 * Submits the search on any editor action from the search input and consumes it. Actions from any
 * other view return false and are left unhandled.
 */
package com.daldato.launcher2.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.daldato.launcher2.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchBar searchBar;

    SearchEditorActionListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() != R.id.search_input) {
            return false;
        }
        this.searchBar.submitSearch(v);
        return true;
    }
}
