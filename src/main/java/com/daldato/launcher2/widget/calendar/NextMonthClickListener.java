/*
 * Flips the calendar forward one month. The hidden view advances a month and is drawn, then the
 * flipper slides it in from the right.
 */
package com.daldato.launcher2.widget.calendar;

import android.view.View;

class NextMonthClickListener implements View.OnClickListener {

    final CalendarWidget widget;

    NextMonthClickListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        // Both flags must be set: one is cleared while a flip animation runs, the other until the
        // post-flip refresh has run.
        if (!widget.nextEnabled || !widget.prevEnabled) {
            return;
        }
        widget.flipper.setInAnimation(widget.slideInFromRight);
        widget.flipper.setOutAnimation(widget.slideOutToLeft);

        widget.curView = widget.getCurView();
        widget.nextView = widget.getOtherView(widget.curView);
        widget.nextView.showNextMonth();
        // The image is drawn before showNext so the incoming view already shows the new month as
        // it slides in.
        widget.nextView.setImage();

        widget.flipper.showNext();
    }

}
