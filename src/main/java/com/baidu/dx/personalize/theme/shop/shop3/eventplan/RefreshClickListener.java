package com.baidu.dx.personalize.theme.shop.shop3.eventplan;

import android.view.View;

/** "Retry" after a failed load: loads the event's themes again. */
class RefreshClickListener implements View.OnClickListener {
    final EveryDayView view;

    RefreshClickListener(EveryDayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.loadPlan(view.params);
    }
}
