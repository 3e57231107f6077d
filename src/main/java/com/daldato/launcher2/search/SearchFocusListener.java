/*
 * When a view gains focus, runs the given click listener on it as if it had been clicked; losing
 * focus does nothing. SearchBar passes its ShowInputListener here.
 */
package com.daldato.launcher2.search;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final View.OnClickListener clickListener;
    final SearchBar searchBar;

    SearchFocusListener(SearchBar searchBar, View.OnClickListener onClickListener) {
        this.searchBar = searchBar;
        this.clickListener = onClickListener;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.clickListener.onClick(view);
        }
    }
}
