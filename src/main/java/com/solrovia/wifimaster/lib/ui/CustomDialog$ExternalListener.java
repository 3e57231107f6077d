package com.solrovia.wifimaster.lib.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * If user sets external listener for the CustomDialog, we need wrap them to handle the dismiss event.
 *
 */
class CustomDialog$ExternalListener implements View.OnClickListener{
	final CustomDialog dialog;
	private DialogInterface.OnClickListener mListener;
	private DialogInterface mDialog;
	private int mWhich;
	
	public CustomDialog$ExternalListener(CustomDialog dialog, DialogInterface.OnClickListener listener, DialogInterface d, int which) {
		this.dialog = dialog;
		this.mListener = listener;
		mDialog = d;
		mWhich = which;
	}

	@Override
	public void onClick(View v) {
		// The caller's callback runs first, then the dialog is dismissed, not canceled, so
		// OnCancelListener does not fire. If the callback throws, the dismiss is skipped.
		mListener.onClick(mDialog, mWhich);
		dialog.dismiss();
	}
}
