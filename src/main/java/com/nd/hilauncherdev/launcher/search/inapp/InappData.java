package com.nd.hilauncherdev.launcher.search.inapp;

import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

/** What the phone holds for a searched word: the apps and the videos whose names hold it. */
public class InappData {

    public final String keyword;
    /** SearchResultItems of the apps, the most launched first. */
    public final List items = new ArrayList();
    /** SearchResultItems of the videos (type 15), each opening its video. */
    public SearchResultItem[] videos = new SearchResultItem[0];

    public InappData(String keyword) {
        this.keyword = keyword;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
