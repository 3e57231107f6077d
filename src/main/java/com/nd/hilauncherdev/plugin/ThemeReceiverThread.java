package com.nd.hilauncherdev.plugin;

import android.content.Intent;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** Request 6: tells the theme manager that the launcher takes its requests (result type 6, 1). */
class ThemeReceiverThread extends Thread {
	final ThemeManageReceiver receiver;

	ThemeReceiverThread(ThemeManageReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		Intent intent = new Intent("com.daldato.dxhome.manage_theme2_result");
		intent.putExtra("type", 6);
		intent.putExtra("result", 1);
		LauncherConfig.getContext().sendBroadcast(intent);
	}
}
