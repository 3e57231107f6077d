package com.nd.hilauncherdev.drawer.view.searchbox.model;

import java.util.ArrayList;
import java.util.List;

/** The groups found for one keyword. */
public class SearchResultSet {

    public final String keyword;
    public final List<SearchResultGroup> groups = new ArrayList<SearchResultGroup>();

    public SearchResultSet(String keyword) {
        this.keyword = keyword;
    }

    /** Every group's items, in group order. */
    public List getAllItems() {
        List all = new ArrayList();
        for (SearchResultGroup group : groups) {
            all.addAll(group.items);
        }
        return all;
    }
}
