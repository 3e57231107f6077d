/*
 * Created per broadcast by ModuleChangeReceiver.
 */
package com.baidu.dx.personalize.common.module;

class ModuleChangeRefreshRunnable implements Runnable {
	final ModuleChangeReceiver receiver;

	ModuleChangeRefreshRunnable(ModuleChangeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public synchronized void run() {
		receiver.manager.refresh();
	}
}
