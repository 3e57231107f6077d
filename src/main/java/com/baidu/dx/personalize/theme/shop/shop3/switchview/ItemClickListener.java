package com.baidu.dx.personalize.theme.shop.shop3.switchview;

import android.view.View;
import android.widget.AdapterView;

/** A tap on the full-screen preview closes it, back to the theme's detail. */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final ScrollPreviewImgActivity activity;

    ItemClickListener(ScrollPreviewImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.finish();
    }
}
