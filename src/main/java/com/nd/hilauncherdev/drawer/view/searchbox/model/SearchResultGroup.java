package com.nd.hilauncherdev.drawer.view.searchbox.model;

import android.content.Context;

import com.daldato.dxhome.R;

import java.util.ArrayList;
import java.util.List;

/** The results of one kind (apps, history, the web...) shown under one heading. */
public class SearchResultGroup {

    public final int type;
    public final List items;
    public boolean isExpanded = true;
    /** 1 for the group that the live search fills; the other groups are kept from before. */
    public int isSearchGroup;

    /** The type of the placeholder group shown when a search found nothing. */
    public static final int TYPE_EMPTY = 9;

    public SearchResultGroup(int type, List items) {
        this.type = type;
        this.items = items == null ? new ArrayList() : items;
    }

    /** The group's heading: "No results" for the empty placeholder, else "Results". */
    public String getTitle(Context context) {
        return context.getString(type == TYPE_EMPTY ? R.string.navigation_search_no_result
                : R.string.navigation_search_result_info);
    }
}
