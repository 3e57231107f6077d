package com.daldato.launcher2.dxhot.view;

import android.view.View;

import com.daldato.launcher2.dxhot.model.DXHotTab;

/**
 * Keeps the tab strip and the category list in step, then forwards the index change.
 */
class TabToggleCallback implements IndexListener {
    final DXHotTabToggleView toggleView;
    private final IndexListener listener;

    TabToggleCallback(DXHotTabToggleView toggleView, IndexListener listener) {
        this.toggleView = toggleView;
        this.listener = listener;
    }

    @Override
    public void onIndexChanged(int index) {
        DXHotTab tab = toggleView.tabListView.getTab(index);
        // An index with no tab is ignored, and the wrapped listener is not told.
        if (tab != null) {
            toggleView.tabListView.selectedIndex = index;
            // The category list shows only for tabs with lists; otherwise it is GONE and takes
            // no space.
            if (tab.isValid()) {
                toggleView.categoryListView.setVisibility(View.VISIBLE);
                toggleView.categoryListView.requestLayout();
                toggleView.categoryListView.loadCategories(tab);
            } else {
                toggleView.categoryListView.setVisibility(View.GONE);
            }
            listener.onIndexChanged(index);
        }
    }
}
