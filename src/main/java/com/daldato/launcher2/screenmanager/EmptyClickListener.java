/*
 * Dialog button listener with no effect of its own, leaving the click to whatever default closing
 * the dialog performs.
 */
package com.daldato.launcher2.screenmanager;

import android.content.DialogInterface;

class EmptyClickListener implements android.content.DialogInterface.OnClickListener {
	final DXScreenManager manager;
	
	EmptyClickListener(DXScreenManager manager) {
		this.manager = manager;
	}
	
    public void onClick(DialogInterface dialog, int which) {
    	//do nothing
	}	

}
