package com.nd.hilauncherdev.myphone.notificationbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A switch was toggled from another screen: the whole notification is redrawn. */
class ToggleReceiver extends BroadcastReceiver {
	final QuickNtfBarService service;

	ToggleReceiver(QuickNtfBarService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!QuickNtfBarService.serviceEnabled) {
			return;
		}
		QuickNtfBarController.getInstance().postRefresh();
	}
}
