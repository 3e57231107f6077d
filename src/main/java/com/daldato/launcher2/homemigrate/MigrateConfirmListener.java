/*
 * Confirm-button handler for the migration dialog. It shows a restart progress message, then
 * starts a background thread running MigrateKillTask, which migrates favorites from the chosen app
 * and ends the process.
 */
package com.daldato.launcher2.homemigrate;

import android.content.DialogInterface;
import android.content.pm.ResolveInfo;

import com.daldato.launcher2.R;

class MigrateConfirmListener implements DialogInterface.OnClickListener {
	final HomeMigrateActivity activity;
	final ResolveInfo info;
	
	MigrateConfirmListener(HomeMigrateActivity activity, ResolveInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        activity.showProgress(activity.getString(R.string.migrate_restart));
        new Thread(new MigrateKillTask(this)).start();
	}
}
