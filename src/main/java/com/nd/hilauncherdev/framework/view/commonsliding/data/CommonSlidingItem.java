package com.nd.hilauncherdev.framework.view.commonsliding.data;

import java.util.List;

/**
 * A group of entries shown by a sliding view: the entries and the grid their pages are laid out
 * in (columns x rows of cells, each cell childViewWidth x childViewHeight).
 */
public interface CommonSlidingItem {

    List getDataList();

    void setDataList(List dataList);

    Object getTag();

    void setTag(Object tag);

    /** What the entries are ("app" for the drawer's apps). */
    String getDataTag();

    int getColumnNum();

    int getRowNum();

    int getChildViewWidth();

    int getChildViewHeight();

    /** Pages the entries fill: columns x rows a page, at least one page. */
    int getPageCount();

    /** Whether the group is marked as collected (a user's collection rather than a plain group). */
    boolean isCollect();

    void setCollect(boolean collect);
}
