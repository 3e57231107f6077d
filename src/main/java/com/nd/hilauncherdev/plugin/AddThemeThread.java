package com.nd.hilauncherdev.plugin;

import android.content.Context;
import android.content.Intent;

/** Runs the theme manager's addTheme request off the receiver's thread. */
class AddThemeThread extends Thread {
	final ThemeManageReceiver receiver;
	final Context context;
	final Intent intent;

	AddThemeThread(ThemeManageReceiver receiver, Context context, Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		receiver.addTheme(context, intent);
	}
}
