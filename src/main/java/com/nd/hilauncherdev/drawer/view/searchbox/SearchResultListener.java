package com.nd.hilauncherdev.drawer.view.searchbox;

import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;

/** Told when the user acts on a search result (source names the search box). */
public interface SearchResultListener {

    void recordItemLaunch(SearchResultItem item, String source);
}
