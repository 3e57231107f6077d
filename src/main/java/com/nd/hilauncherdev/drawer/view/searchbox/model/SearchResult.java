package com.nd.hilauncherdev.drawer.view.searchbox.model;

import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;

/**
 * A drawer search hit: the app or folder found and the drawer section (group) it is in.
 */
public class SearchResult {

    private final Object target;
    private final CommonSlidingItem section;

    public SearchResult(Object target, CommonSlidingItem section) {
        this.target = target;
        this.section = section;
    }

    public Object getTarget() {
        return target;
    }

    public CommonSlidingItem getSection() {
        return section;
    }
}
