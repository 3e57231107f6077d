/*
 * Broadcast receiver that saves the intent's result code into the activity's dropDownState and
 * reloads everything when that state is 1.
 */
package com.nd.hilauncherdev.menu.topmenu.campaign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ResultReceiver extends BroadcastReceiver {
	final CompainWebViewActivity activity;

	ResultReceiver(CompainWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent != null) {
				// A missing extra stores -1, which does not reload.
				activity.dropDownState = intent.getIntExtra("resultCode", -1); // $NON-NLS-1$
			}
			// If the intent is null, the earlier dropDownState is checked, so a stored 1 still
			// triggers a reload.
			if (activity.dropDownState == 1) {
				activity.reloadAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
