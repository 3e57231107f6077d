/*
 * Runnable that closes the activity's progress dialog if it is showing.
 */
package com.nd.hilauncherdev.menu.topmenu.campaign;

import android.util.Log;

class HideDialogRunnable implements Runnable {
	final CompainWebViewActivity activity;

	HideDialogRunnable(CompainWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The dialog is cancelled only when it exists and is showing; any exception is caught and
		// logged as a warning instead of being thrown from run.
		try {
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.cancel();
		} catch (Exception e) {
			Log.w("CompainWebViewActivity", "fail hide dialog"); // $NON-NLS-1$
		}
	}
}
