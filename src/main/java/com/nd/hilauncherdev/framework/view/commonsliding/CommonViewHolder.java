package com.nd.hilauncherdev.framework.view.commonsliding;

import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;

/**
 * Kept on every item view under R.id.common_view_holder: which entry the view shows and where.
 */
public class CommonViewHolder {

    /** The entry shown. */
    public Object item;

    /** Its place in the group's data list. */
    public int position;

    /** The page (of the whole view) the entry is on. */
    public int screen;

    /** Its place within that page. */
    public int screenIndex;

    /** The group the entry belongs to. */
    public CommonSlidingItem sliding;
}
