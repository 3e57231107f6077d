/*
 * Done-button handler. It does not act directly; it posts message 2 to the activity's handler,
 * which MigrateHandler treats as the finish step.
 */
package com.daldato.launcher2.homemigrate;

import android.os.Message;
import android.view.View;

class MigrateDoneClickListener implements View.OnClickListener {
	final HomeMigrateActivity activity;
	
	MigrateDoneClickListener(HomeMigrateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        Message msg = activity.mHandler.obtainMessage(2);
        activity.mHandler.sendMessage(msg);
	}
}
