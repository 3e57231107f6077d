/*
 * Worker task from PackageRemovedReceiver; it refreshes the manager that receiver holds.
 */
package com.baidu.dx.personalize.common.module;

class PackageRemovedRefreshRunnable implements Runnable {
	final PackageRemovedReceiver receiver;

	PackageRemovedRefreshRunnable(PackageRemovedReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public synchronized void run() {
		receiver.manager.refresh();
	}
}
