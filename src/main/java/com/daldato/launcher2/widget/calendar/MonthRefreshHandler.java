/*
 * Runs after a month flip ends. It re-reads which view is showing, gives the hidden view the same
 * year and month, updates the title and clears the hidden view's image. It then sets the next flag
 * again so the next flip can start.
 */
package com.daldato.launcher2.widget.calendar;

import android.os.Handler;
import android.os.Message;

class MonthRefreshHandler extends Handler {

    final CalendarWidget widget;

    MonthRefreshHandler(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The current and other views are re-read because the flipper has just swapped which one
        // is displayed.
        widget.curView = widget.getCurView();
        widget.nextView = widget.getOtherView(widget.curView);
        int viewCalendarYear = widget.curView.getYear();
        int viewCalendarMonth = widget.curView.getMonth();
        // Syncing the hidden view means the following prev or next click steps from the month now
        // on screen.
        widget.nextView.setYearMonth(viewCalendarYear, viewCalendarMonth);
        widget.titleView.setText(widget.formatTitle(widget.curView.getYear(), widget.curView.getMonth()));
        widget.nextView.clearImage();

        // make sure that the next switch can be performed after the above
        // statements are finished
        widget.setNextEnabled(true);
    }

}
