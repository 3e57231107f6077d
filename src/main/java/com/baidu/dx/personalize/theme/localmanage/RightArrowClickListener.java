package com.baidu.dx.personalize.theme.localmanage;

import android.view.View;

/** The right arrow pages on one item. */
class RightArrowClickListener implements View.OnClickListener {
    final LocalManagerDetailActivity activity;

    RightArrowClickListener(LocalManagerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gallery.selectNext();
    }
}
