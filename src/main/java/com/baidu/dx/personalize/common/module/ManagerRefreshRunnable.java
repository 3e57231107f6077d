/*
 * Runnable that calls the manager's refresh().
 */
package com.baidu.dx.personalize.common.module;

class ManagerRefreshRunnable implements Runnable {
	final LocalModuleManagerView manager;

	ManagerRefreshRunnable(LocalModuleManagerView view) {
		manager = view;
	}

	@Override
	public synchronized void run() {
		manager.refresh();
	}
}
