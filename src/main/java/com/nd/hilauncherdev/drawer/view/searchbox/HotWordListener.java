package com.nd.hilauncherdev.drawer.view.searchbox;

import java.util.List;

/** Told when the search box's hot words have been loaded. */
public interface HotWordListener {

    void onHotWordsLoaded(List list);
}
