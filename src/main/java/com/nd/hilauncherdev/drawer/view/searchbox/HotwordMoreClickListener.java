package com.nd.hilauncherdev.drawer.view.searchbox;

import android.view.View;

/** The cloud's "more" text: fetches another set of hot words, at most once in 1.1 s. */
class HotwordMoreClickListener implements View.OnClickListener {

    final HotwordCloudBox box;

    HotwordMoreClickListener(HotwordCloudBox box) {
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        if (box.isClickTooFrequent()) {
            return;
        }
        if (box.isNetworkAvailable(box.context)) {
            box.new HotwordLoadTask().execute();
        } else {
            box.showEmptyView();
        }
    }
}
