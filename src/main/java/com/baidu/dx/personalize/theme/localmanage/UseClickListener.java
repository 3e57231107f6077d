package com.baidu.dx.personalize.theme.localmanage;

import android.view.View;

/** The use button applies the item shown. */
class UseClickListener implements View.OnClickListener {
    final LocalManagerDetailActivity activity;

    UseClickListener(LocalManagerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applySelectedTheme();
    }
}
