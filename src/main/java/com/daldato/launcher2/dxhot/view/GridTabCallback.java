/*
 * Handles a tab change: clears the grid's state, resets the status view and views, and picks the
 * tab and its paired category. It then loads data and scrolls back up.
 */
package com.daldato.launcher2.dxhot.view;

class GridTabCallback implements IndexListener {

    private final DXHotGridView gridView;
    GridTabCallback(DXHotGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onIndexChanged(int index) {
        gridView.mItemStates.clear();
        gridView.mStatusView.resetStatus(65537);
        // The first change skips showStatus and only clears mFirstTime.
        if (!gridView.mFirstTime) {
            gridView.mStatusView.showStatus(65540, false);
        } else {
            gridView.mFirstTime = false;
        }
        gridView.mIdPositions.clear();
        gridView.mAds.clear();
        gridView.mItems.clear();
        gridView.resetViews();
        gridView.mTab = gridView.mToggleView.getTabView().getTab(index);
        // For a null tab, mCategory keeps its previous value and loading still runs.
        if (gridView.mTab != null) {
            gridView.mCategory = gridView.mTab.getPairCategory();
        }
        gridView.prepareLoad();
        gridView.loadData();
        // The y target is the scroll view's own top offset, not 0.
        gridView.mScrollView.scrollTo(0, gridView.mScrollView.getTop());
    }

}
