package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.dm.common.gamecenter.ui.MainActivity;

/** The main screen's data has loaded: its loading view goes. */
public class MainDownloadHandler extends Handler {
	private final MainActivity activity;

	public MainDownloadHandler(MainActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.finishRefresh();
	}
}
