/*
 * Runnable that shows the activity's loading indicator and then releases the shared campaign
 * service.
 */
package com.nd.hilauncherdev.menu.topmenu.campaign;

class ResumeRunnable implements Runnable {
	final CompainWebViewActivity activity;

	ResumeRunnable(CompainWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showLoading();
		CompaignServiceBridge.releaseService();
	}
}
