/*
 * Flips the calendar back one month. The hidden view steps to the previous month and is drawn,
 * then it slides in from the left.
 */
package com.daldato.launcher2.widget.calendar;

import android.view.View;

class PrevMonthClickListener implements View.OnClickListener {

    final CalendarWidget widget;

    PrevMonthClickListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        // A click during an animation or before the refresh completes is dropped rather than
        // queued.
        if (!widget.nextEnabled || !widget.prevEnabled) {
            return;
        }
        widget.flipper.setInAnimation(widget.slideInFromLeft);
        widget.flipper.setOutAnimation(widget.slideOutToRight);

        widget.curView = widget.getCurView();
        widget.nextView = widget.getOtherView(widget.curView);
        widget.nextView.showPreviousMonth();
        widget.nextView.setImage();

        widget.flipper.showNext();
    }

}
