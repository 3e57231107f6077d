package com.baidu.dx.personalize.theme.shop.shop3.eventplan;

import android.view.View;

/** The back arrow of the event screen closes it. */
class BackClickListener implements View.OnClickListener {
    final EventPlanActivity activity;

    BackClickListener(EventPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
