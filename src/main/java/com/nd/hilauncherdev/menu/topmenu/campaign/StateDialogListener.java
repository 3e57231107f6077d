/*
 * Dialog click listener that keeps a JsChromeClient reference; its onClick body is empty, so a
 * button press runs no code here.
 */
package com.nd.hilauncherdev.menu.topmenu.campaign;

import android.content.DialogInterface;

class StateDialogListener implements DialogInterface.OnClickListener {
	final CompainWebViewActivity.JsChromeClient state;

	StateDialogListener(CompainWebViewActivity.JsChromeClient stateHolder) {
		this.state = stateHolder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
