package com.nd.hilauncherdev.myphone.notificationbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;

/** The screen went off or on: a lit flashlight is put out when the screen goes off, and the notification is redrawn when it comes on. */
class ScreenStateReceiver extends BroadcastReceiver {
	final QuickNtfBarService service;

	ScreenStateReceiver(QuickNtfBarService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!QuickNtfBarService.serviceEnabled) {
			return;
		}
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			if (SystemToggler.flashlightOn) {
				SystemToggler.toggleFlashlight(context, false);
				QuickNtfBarController.getInstance().updateItem(1);
			}
		} else {
			QuickNtfBarController.getInstance().postRefresh();
		}
	}
}
