package com.daldato.launcher2.dxhot.view;

import com.daldato.launcher2.dxhot.model.DXHotTab;

/**
 * A new tab in the grid's tab strip: the grid drops the old tab's items and ad, and loads the new
 * tab at its default category. An index with no tab is ignored.
 */
class TabToggleListener implements IndexListener {

    private final DXHotGridView gridView;

    TabToggleListener(DXHotGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onIndexChanged(int index) {
        DXHotTab tab = gridView.tabToggleView.getTabListView().getTab(index);
        if (tab == null || gridView.items == null) {
            return;
        }
        gridView.currentTab = tab;
        gridView.currentCategory = null;
        gridView.items.clear();
        gridView.loadingStates.clear();
        gridView.resetLoadState();
        gridView.clearAdImage();
        gridView.loadContent();
    }
}
