/*
 * Runnable for a failed load: it clears the shared bindPhone flag and hides the loading indicator,
 * without loading a page.
 */
package com.nd.hilauncherdev.menu.topmenu.campaign;

class LoadFailRunnable implements Runnable {
	final CompainWebViewActivity.ActionReceiver loader;

	LoadFailRunnable(CompainWebViewActivity.ActionReceiver loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		CompaignServiceBridge.bindPhone = false;
		loader.activity.hideLoading();
	}
}
