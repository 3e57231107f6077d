package com.nd.hilauncherdev.plugin;

import android.content.Context;
import android.content.Intent;

/** Runs the theme manager's deleteTheme request off the receiver's thread. */
class DeleteThemeThread extends Thread {
	final ThemeManageReceiver receiver;
	final Context context;
	final Intent intent;

	DeleteThemeThread(ThemeManageReceiver receiver, Context context, Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		receiver.deleteTheme(context, intent);
	}
}
