package com.nd.hilauncherdev.myphone.notificationbar;

import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.widget.systemtoggler.SystemSwitchActivity;

/**
 * Opens the system switches screen from the notification bar's "more" slot, posted after the
 * launcher has come to the front.
 */
class MoreClickTask implements Runnable {
	final QuickNtfBarController owner;

	MoreClickTask(QuickNtfBarController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Intent intent = new Intent(owner.context, SystemSwitchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityHelper.startActivitySafely(owner.context, intent);
	}
}
