/*
 * If a check is due, gets an updater from the factory, runs checkUpdate(false) and stops the
 * service; otherwise does nothing.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

class UpdateServiceTask implements Runnable{
	final SoftUpdateService service;
	UpdateServiceTask(SoftUpdateService service){
		this.service = service;
	}

	@Override
	public void run() {
		if (service.isCheckDue()) {
			UpdateCheckerFactory.createUpdater(service.getApplicationContext(), service.handler).checkUpdate(false);
			service.stopSelf();
		}
	}
}
