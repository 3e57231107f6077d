package com.nd.hilauncherdev.myphone.notificationbar;

/** Redraws every slot of the notification bar; posted by scheduleRefresh. */
class RefreshTask implements Runnable {
	final QuickNtfBarController owner;

	RefreshTask(QuickNtfBarController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshAll();
	}
}
