package com.nd.hilauncherdev.plugin;

import android.content.Context;
import android.content.Intent;

/** Runs the theme manager's getTheme request off the receiver's thread. */
class GetThemeThread extends Thread {
	final ThemeManageReceiver receiver;
	final Context context;
	final Intent intent;

	GetThemeThread(ThemeManageReceiver receiver, Context context, Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		receiver.getTheme(context, intent);
	}
}
