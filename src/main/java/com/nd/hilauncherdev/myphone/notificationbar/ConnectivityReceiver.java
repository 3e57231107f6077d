package com.nd.hilauncherdev.myphone.notificationbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The network connection changed: the notification's Wi-Fi switch is redrawn. */
class ConnectivityReceiver extends BroadcastReceiver {
	final QuickNtfBarService service;

	ConnectivityReceiver(QuickNtfBarService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!QuickNtfBarService.serviceEnabled) {
			return;
		}
		QuickNtfBarController.getInstance().updateItem(3);
	}
}
