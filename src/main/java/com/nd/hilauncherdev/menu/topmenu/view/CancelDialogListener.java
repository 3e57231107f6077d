/*
 * Dialog button listener that does nothing, so pressing the button only closes the dialog as the
 * platform does by default.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CancelDialogListener implements OnClickListener {
	
	final TopMenuDrawstringView view;

	CancelDialogListener(TopMenuDrawstringView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
	
}
