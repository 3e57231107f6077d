package com.daldato.launcher2.dxhot.view;

import com.daldato.launcher2.dxhot.model.DXHotTab;

/**
 * On a tab change, loads the new tab's categories into the toggle's category list, then passes
 * the index on. An index with no tab is ignored.
 */
class TabListenerAdapter implements IndexListener {

    private final DXHotTabToggleView toggleView;
    private final IndexListener listener;

    TabListenerAdapter(DXHotTabToggleView toggleView, IndexListener listener) {
        this.toggleView = toggleView;
        this.listener = listener;
    }

    @Override
    public void onIndexChanged(int index) {
        DXHotTab tab = toggleView.tabListView.getTab(index);
        if (tab != null) {
            toggleView.categoryListView.loadCategories(tab);
            listener.onIndexChanged(index);
        }
    }
}
