/*
 * Opens SystemSwitchActivity with the owning ToggleNotification's context, which is why that field
 * is package-private; handleClick posts this runnable 500 ms after bringing Launcher forward.
 */
package com.nd.hilauncherdev.myphone.notificationbar;

import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.widget.systemtoggler.SystemSwitchActivity;

class OpenSettingsRunnable implements Runnable {
	final ToggleNotification owner;

	OpenSettingsRunnable(ToggleNotification owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Intent intent = new Intent(owner.context, SystemSwitchActivity.class);
		ActivityUtils.startActivitySafely(owner.context, intent);
	}
}
