package com.nd.hilauncherdev.myphone.notificationbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Wi-Fi was switched or scanned: the notification's Wi-Fi switch is redrawn. */
class WifiStateReceiver extends BroadcastReceiver {
	final QuickNtfBarService service;

	WifiStateReceiver(QuickNtfBarService service) {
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
