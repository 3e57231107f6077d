/*
 * Runnable that shows a short toast with the given message, using the activity as its context,
 * when it is run.
 */
package com.nd.hilauncherdev.menu.topmenu.campaign;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final CompainWebViewActivity activity;
	final String message;

	ToastRunnable(CompainWebViewActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
