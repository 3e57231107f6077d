package com.baidu.dx.personalize.lock;

import android.view.View;

/** The network error view's refresh button: asks the best list's first page again. */
class RefreshClickListener implements View.OnClickListener {
    final LockBestListLayout layout;

    RefreshClickListener(LockBestListLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.startLoad(layout.params);
    }
}
