/*
 * Runnable that counts phone hints for the given settings activity and broadcasts the total as an
 * app-hint update, with the phone hint type and the count as extras, sent through that activity.
 */
package com.nd.hilauncherdev.settings;

import android.content.Intent;

import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

class AppHintBroadcaster implements Runnable {

	final CommunicatePreferenceActivity activity;

	AppHintBroadcaster(CommunicatePreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int hintDataCount = com.nd.hilauncherdev.plugin.HintCounter.getPhoneHintCount(activity);
		Intent intent = new Intent(
				HiBroadcastReceiver.ACTION_APP_HINT_UPDATE);
		intent.putExtra("apphinttype", "apphinttypephone");
		intent.putExtra("apphintcount", hintDataCount);
		activity.sendBroadcast(intent);
	}
}
