package com.solrovia.wifimaster.lib.ui;

import android.view.View;

/**
 * Default onclick listener for CustomDialog buttons without an external listener; cancels the dialog.
 *
 */
class CustomDialog$CloseListener implements View.OnClickListener {
	final CustomDialog dialog;
	
	CustomDialog$CloseListener(CustomDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// cancel() rather than dismiss(), so the dialog's OnCancelListener runs.
		dialog.cancel();
	}
	
}
