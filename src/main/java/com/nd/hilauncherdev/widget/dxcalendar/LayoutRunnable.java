/*
 * Re-measures both calendar views of the widget reached through a RefreshRunnable and requests
 * layout for them and the widget, then a redraw; RefreshRunnable posts it.
 */
package com.nd.hilauncherdev.widget.dxcalendar;

class LayoutRunnable implements Runnable {
	
	@Override
	public void run() {
		refreshTask.widget.curCalendarView.updateDimensions();
		refreshTask.widget.curCalendarView.requestLayout();
		refreshTask.widget.nextCalendarView.updateDimensions();
		refreshTask.widget.nextCalendarView.requestLayout();
		refreshTask.widget.requestLayout();
		refreshTask.widget.invalidate();
	}

	LayoutRunnable(RefreshRunnable refreshTask) {
		this.refreshTask = refreshTask;
	}
	
	final RefreshRunnable refreshTask;
}
