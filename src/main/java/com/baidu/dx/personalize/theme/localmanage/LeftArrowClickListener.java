package com.baidu.dx.personalize.theme.localmanage;

import android.view.View;

/** The left arrow pages back one item. */
class LeftArrowClickListener implements View.OnClickListener {
    final LocalManagerDetailActivity activity;

    LeftArrowClickListener(LocalManagerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gallery.selectPrevious();
    }
}
