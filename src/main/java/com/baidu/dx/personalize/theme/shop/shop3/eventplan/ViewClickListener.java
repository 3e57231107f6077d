package com.baidu.dx.personalize.theme.shop.shop3.eventplan;

import android.view.View;

/** A tap on the page while its load failed tries again. */
class ViewClickListener implements View.OnClickListener {
    final EveryDayView view;

    ViewClickListener(EveryDayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.netErrorLayout.getVisibility() == View.VISIBLE) {
            view.loadPlan(view.params);
        }
    }
}
