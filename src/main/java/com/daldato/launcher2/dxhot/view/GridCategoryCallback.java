/*
 * Handles a category pick: clears the grid's item, ad and id state, resets the status view and
 * views, then loads data for the chosen category.
 */
package com.daldato.launcher2.dxhot.view;

class GridCategoryCallback  implements OnIndexSelectedListener {

    private final DXHotGridView gridView;
    GridCategoryCallback(DXHotGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onIndexSelected(int index) {
        gridView.mItemStates.clear();
        gridView.mStatusView.resetStatus(65537);
        // The first selection skips showStatus and only clears mFirstTime; later selections show
        // status 65540.
        if (!gridView.mFirstTime) {
            gridView.mStatusView.showStatus(65540, false);
        } else {
            gridView.mFirstTime = false;
        }
        gridView.mIdPositions.clear();
        gridView.mAds.clear();
        gridView.mItems.clear();
        gridView.resetViews();
        // The category must be set before prepareLoad and loadData, which run in that order.
        gridView.mCategory = gridView.mToggleView.getPairView().getCategory(index);
        gridView.prepareLoad();
        gridView.loadData();
    }

}
