/*
 * Start-button handler. It reads the currently selected app from the migration view and posts it
 * as message 1, which MigrateHandler uses to begin the migration.
 */
package com.daldato.launcher2.homemigrate;

import android.content.pm.ResolveInfo;
import android.os.Message;
import android.view.View;

class MigrateStartClickListener implements View.OnClickListener {
	final HomeMigrateActivity activity;
	
	MigrateStartClickListener(HomeMigrateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ResolveInfo resolveInfo = activity.migrateView.getSelectedInfo();
        Message msg = activity.mHandler.obtainMessage(1, resolveInfo);
        activity.mHandler.sendMessage(msg);
	}
}
