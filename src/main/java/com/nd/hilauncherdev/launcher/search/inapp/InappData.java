package com.nd.hilauncherdev.launcher.search.inapp;

import java.util.ArrayList;
import java.util.List;

/** What the phone holds for a searched word: the apps whose names hold it. */
public class InappData {

    public final String keyword;
    /** SearchResultItems of the apps, the most launched first. */
    public final List items = new ArrayList();

    public InappData(String keyword) {
        this.keyword = keyword;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
