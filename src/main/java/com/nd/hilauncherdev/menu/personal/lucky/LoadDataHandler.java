package com.nd.hilauncherdev.menu.personal.lucky;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 1: the data came (obj the title), 2: it did not; either way the main screen opens. */
class LoadDataHandler extends Handler {
	final LuckyLoadDataActivity activity;

	LoadDataHandler(LuckyLoadDataActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.destroyed) {
			return;
		}
		if (msg.what == 1) {
			activity.openMainActivity((String) msg.obj);
		} else if (msg.what == 2) {
			activity.openMainActivity("");
		}
	}
}
