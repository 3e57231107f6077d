package com.baidu.dx.personalize.ring.online;

import android.view.View;

/**
 * The play button of the ring-setting dialog: plays the ring being set.
 */
final class ProductNameListener implements View.OnClickListener {
    private final LocalRingView ringView;

    ProductNameListener(LocalRingView ringView) {
        this.ringView = ringView;
    }

    @Override
    public void onClick(View v) {
        ringView.applySelection();
    }
}
