package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.hilauncherdev.drawer.view.searchbox.SearchManager;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultGroup;
import com.nd.hilauncherdev.drawer.view.searchbox.util.SearchVersionStore;

import java.util.List;

/**
 * Looks for the typed word in the background and shows the guesses, unless a later search of the
 * search screen started meanwhile.
 */
class GuessingWordSearchTask extends AsyncTask<Object, Void, List<SearchResultGroup>> {

    static final String SCREEN = "com.nd.hilauncherdev.launcher.navigation.SearchActivity";

    final Context context;
    final String query;
    final int searchType;
    final long version;
    final NavigationSearchView searchView;
    final GuessingWordAdapter adapter;

    GuessingWordSearchTask(Context context, String query, int searchType, long version,
            NavigationSearchView searchView, GuessingWordAdapter adapter) {
        this.context = context;
        this.query = query;
        this.searchType = searchType;
        this.version = version;
        this.searchView = searchView;
        this.adapter = adapter;
    }

    @Override
    protected List<SearchResultGroup> doInBackground(Object... params) {
        return SearchManager.getInstance(context).search(query, searchType, 1);
    }

    @Override
    protected void onPostExecute(List<SearchResultGroup> groups) {
        if (version < SearchVersionStore.getVersion(SCREEN)) {
            return;
        }
        adapter.clearItems();
        for (SearchResultGroup group : groups) {
            adapter.addItems(group.items);
        }
        adapter.notifyDataSetChanged();
    }
}
