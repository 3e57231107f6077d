/*
 * Runnable for a successful load: it sets the shared bindPhone flag, hides the loading indicator
 * and then loads the activity's page.
 */
package com.nd.hilauncherdev.menu.topmenu.campaign;

class LoadSuccessRunnable implements Runnable {
	final CompainWebViewActivity.ActionReceiver loader;

	LoadSuccessRunnable(CompainWebViewActivity.ActionReceiver loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		CompaignServiceBridge.bindPhone = true;
		loader.activity.hideLoading();
		loader.activity.loadPage();
	}
}
