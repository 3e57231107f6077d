package com.nd.hilauncherdev.framework.view.commonsliding.data;

/**
 * One entry of a sliding view's data list. Plain entries need none of the members: an entry is
 * not a folder, not locked and has no index of its own unless it says so.
 */
public interface SlidingItem {

    default boolean isFolder() {
        return false;
    }

    default boolean isLocked() {
        return false;
    }

    default int getIndex() {
        return -1;
    }

    /** Told the entry's place in the data list after a re-sort. */
    default void setPosition(int position) {
    }

    /** Told when the page showing this entry becomes the current page. */
    default void onPageSelected(int pageIndex) {
    }
}
