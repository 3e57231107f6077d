/*
 * Calls the grid view's loadContent on each click.
 */
package com.daldato.launcher2.dxhot.view;

import android.view.View;

class GridRefreshClickListener implements View.OnClickListener {

    final DXHotGridView gridView;
    GridRefreshClickListener(DXHotGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onClick(View v) {
        gridView.loadContent();
    }

}
