/*
 * Runnable that shows the empty layout with the empty string and stops the loading animation.
 */
package com.daldato.launcher2.dxhot.view;

import android.view.View;

import com.daldato.launcher2.R;

class GridEmptyRunnable implements Runnable {
    final DXHotGridView gridView;

    GridEmptyRunnable(DXHotGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        gridView.mEmptyLayout.setVisibility(View.VISIBLE);
        gridView.mEmptyText.setText(R.string.empty);
        gridView.stopLoadingAnimation();
    }

}
