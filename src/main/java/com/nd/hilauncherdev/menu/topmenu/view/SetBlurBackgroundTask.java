/*
 * Sets the blurred drawable built by BlurBackgroundTask as the content container's background; it
 * runs on the layout's handler, where it is posted.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.drawable.BitmapDrawable;

class SetBlurBackgroundTask implements Runnable {
	final BlurBackgroundTask task;
	final BitmapDrawable blurDrawable;
	
	SetBlurBackgroundTask(BlurBackgroundTask task, BitmapDrawable blurDrawable) {
		super();
		this.task = task;
		this.blurDrawable = blurDrawable;
	}
	
	@Override
	public void run() {
		task.mainLayout.contentContainer.setBackgroundDrawable(blurDrawable);
	}
}
