/*
 * Holds the screen manager and takes no action when its dialog is dismissed.
 */
package com.daldato.launcher2.screenmanager;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnDismissListener {
	final DXScreenManager manager;
	DismissListener(DXScreenManager manager) {
		this.manager = manager;
	}
	
	public void onDismiss(DialogInterface dialog) {
    }	

}
