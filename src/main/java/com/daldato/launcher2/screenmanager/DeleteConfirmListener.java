/*
 * Deletes the screen at the index captured when the listener was built, once the dialog button is
 * clicked.
 */
package com.daldato.launcher2.screenmanager;

import android.content.DialogInterface;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	final DXScreenManager manager;
	final int index;
	
	DeleteConfirmListener(DXScreenManager manager, int index) {
		this.manager = manager;
		// The index is fixed here and not recalculated at click time.
		this.index = index;
	}
	
    public void onClick(DialogInterface dialog, int which) {
        manager.deleteScreen(index);
    }

}
