/*
 * When run, posts a LayoutRunnable to the widget's handler; if that handler is null, nothing
 * happens.
 */
package com.nd.hilauncherdev.widget.dxcalendar;

class RefreshRunnable implements Runnable {

	@Override
	public void run() {
		android.os.Handler handler = widget.getHandler();
		if (handler != null) {
			handler.post(new LayoutRunnable(this));
		}
	}

	RefreshRunnable(CalendarWidget widget) {
		this.widget = widget;
	}

	final CalendarWidget widget;
}
