package com.nd.hilauncherdev.launcher.search.inapp;

import android.content.Context;

import com.nd.hilauncherdev.drawer.view.searchbox.SearchManager;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultGroup;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;

/** Searches the phone for a word searched on the web: the installed apps whose names hold it. */
public class InappManager {

    /** The apps for the word; runs the search box's live pass, so call it off the UI thread. */
    public InappData search(Context context, String word) {
        InappData data = new InappData(word);
        for (SearchResultGroup group : SearchManager.getInstance(context).search(word, SearchManager.SEARCH_LIVE, 1)) {
            for (Object item : group.items) {
                if (((SearchResultItem) item).type == SearchResultItem.TYPE_APP) {
                    data.items.add(item);
                }
            }
        }
        return data;
    }
}
