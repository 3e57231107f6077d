package com.nd.hilauncherdev.drawer.view.searchbox;

/**
 * What the search box reports its results to; a drawer view hands one out (or none) through
 * DrawerView.getSearchCallback.
 */
public interface SearchCallback {
}
