package com.nd.hilauncherdev.widget.dxcalendar;

class LayoutRunnable implements Runnable {
	
	@Override
	public void run() {
		refreshTask.widget.calendarA.updateDimensions();
		refreshTask.widget.calendarA.requestLayout();
		refreshTask.widget.calendarB.updateDimensions();
		refreshTask.widget.calendarB.requestLayout();
		refreshTask.widget.requestLayout();
		refreshTask.widget.invalidate();
	}

	LayoutRunnable(RefreshRunnable refreshTask) {
		this.refreshTask = refreshTask;
	}
	
	final RefreshRunnable refreshTask;
}
