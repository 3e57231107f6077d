package com.baidu.dx.personalize.lock;

import android.view.View;

/** Takes taps on the best list's empty area so they don't fall through to the page beneath. */
class LayoutClickListener implements View.OnClickListener {
    final LockBestListLayout layout;

    LayoutClickListener(LockBestListLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
    }
}
