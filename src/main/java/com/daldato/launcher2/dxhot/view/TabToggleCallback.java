package com.daldato.launcher2.dxhot.view;

import android.view.View;

import com.daldato.launcher2.dxhot.model.DXHotTab;

/**
 * Keeps the tab view and the pair view in step, then forwards the index change.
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
        DXHotTab tab = toggleView.mTabView.getTab(index);
        // An index with no tab is ignored, and the wrapped listener is not told.
        if (tab != null) {
            toggleView.mTabView.selectTab(index, true);
            // The pair view shows only for tabs with several pairs; otherwise it is GONE and takes
            // no space.
            if (tab.hasMultiplePairs()) {
                toggleView.mPairView.setVisibility(View.VISIBLE);
                toggleView.mPairView.requestLayout();
                toggleView.mPairView.setTab(tab);
            } else {
                toggleView.mPairView.setVisibility(View.GONE);
            }
            listener.onIndexChanged(index);
        }
    }
}
