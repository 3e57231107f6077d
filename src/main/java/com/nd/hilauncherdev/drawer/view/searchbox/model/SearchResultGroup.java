package com.nd.hilauncherdev.drawer.view.searchbox.model;

import java.util.ArrayList;
import java.util.List;

/** The results of one kind (apps, history, the web...) shown under one heading. */
public class SearchResultGroup {

    public final int type;
    public final List items;
    public boolean isExpanded = true;
    /** 1 for the group that the live search fills; the other groups are kept from before. */
    public int isSearchGroup;

    public SearchResultGroup(int type, List items) {
        this.type = type;
        this.items = items == null ? new ArrayList() : items;
    }
}
