/*
 * Dialog button handler whose onClick does nothing; the drawstring view it holds is never read.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.DialogInterface;

class NoopDialogClickListener implements DialogInterface.OnClickListener {
	final TopMenuDrawstringView drawstringView;
	
	NoopDialogClickListener(TopMenuDrawstringView drawstringView) {
		super();
		this.drawstringView = drawstringView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
