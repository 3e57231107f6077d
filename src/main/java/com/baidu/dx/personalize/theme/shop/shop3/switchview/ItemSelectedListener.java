package com.baidu.dx.personalize.theme.shop.shop3.switchview;

import android.view.View;
import android.widget.AdapterView;

/** Moves the page dots to the picture shown. */
class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ScrollPreviewImgActivity activity;

    ItemSelectedListener(ScrollPreviewImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.currentIndex = position;
        activity.pageControl.resetPages(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
