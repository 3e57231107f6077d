/*
 * Dialog button handler that cancels its dialog, whichever button was pressed.
 */
package com.daldato.launcher2.homemigrate;

import android.content.DialogInterface;

class MigrateCancelListener implements DialogInterface.OnClickListener {
	final HomeMigrateActivity activity;
	
	MigrateCancelListener(HomeMigrateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
