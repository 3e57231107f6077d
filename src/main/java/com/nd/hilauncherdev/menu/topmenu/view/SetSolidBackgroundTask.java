/*
 * Fallback used when no blur bitmap exists: paints the content container in translucent black,
 * given in #AARRGGBB form.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.Color;

class SetSolidBackgroundTask implements Runnable {
	final BlurBackgroundTask task;
	
	SetSolidBackgroundTask(BlurBackgroundTask task) {
		super();
		this.task = task;
	}
	
	@Override
	public void run() {
		task.mainLayout.contentContainer.setBackgroundColor(Color.parseColor("#99000000"));
	}
}
