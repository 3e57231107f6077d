package com.nd.hilauncherdev.myphone.notificationbar;

import android.os.Handler;
import android.os.Message;

import com.nd.hilauncherdev.observer.AirplaneModeObserver;
import com.nd.hilauncherdev.observer.BrightnessModeObserver;
import com.nd.hilauncherdev.observer.BrightnessObserver;
import com.nd.hilauncherdev.observer.MobileDataObserver;
import com.nd.hilauncherdev.observer.RingerObserver;

/** A watched setting changed: the notification's switch that shows it is redrawn. */
class ObserverHandler extends Handler {
	final QuickNtfBarService service;

	ObserverHandler(QuickNtfBarService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!QuickNtfBarService.serviceEnabled) {
			return;
		}
		switch (msg.what) {
		case BrightnessObserver.MSG:
		case BrightnessModeObserver.MSG:
			QuickNtfBarController.getInstance().updateItem(4);
			break;
		case RingerObserver.MSG:
			QuickNtfBarController.getInstance().updateItem(2);
			break;
		case AirplaneModeObserver.MSG:
		case MobileDataObserver.MSG:
			QuickNtfBarController.getInstance().updateItem(3);
			break;
		default:
			break;
		}
	}
}
