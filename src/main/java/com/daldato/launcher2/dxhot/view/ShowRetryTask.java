package com.daldato.launcher2.dxhot.view;

import com.daldato.launcher2.R;

/**
 * The grid's load failed: the loading animation stops and the retry button shows.
 */
class ShowRetryTask implements Runnable {

    private final DXHotGridView gridView;

    ShowRetryTask(DXHotGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        gridView.loadingText.setText(R.string.dxhot_load_failed_text);
        if (gridView.loadingAnimation != null) {
            gridView.loadingAnimation.stop();
        }
        gridView.resetRetryIcon();
    }
}
