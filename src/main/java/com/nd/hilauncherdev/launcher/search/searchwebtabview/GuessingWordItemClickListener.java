package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.view.View;
import android.widget.AdapterView;

import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;

/** A tapped guess is handled by the guessing view according to its type. */
class GuessingWordItemClickListener implements AdapterView.OnItemClickListener {

    final GuessingWordView view;

    GuessingWordItemClickListener(GuessingWordView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        view.handleResultClick(v, (SearchResultItem) view.adapter.getItem(position));
    }
}
