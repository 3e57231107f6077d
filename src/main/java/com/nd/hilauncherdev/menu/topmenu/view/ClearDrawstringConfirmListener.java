/*
 * Confirm button of the dialog that removes the drawstring: it hides the drawstring view, turns
 * the setting off and reports the choice.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

import com.nd.hilauncherdev.settings.LauncherSettings;

class ClearDrawstringConfirmListener implements OnClickListener {
	
	final TopMenuDrawstringView view;

	ClearDrawstringConfirmListener(TopMenuDrawstringView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		view.hide();
		// Saving false here is presumably what keeps the drawstring hidden later, beyond just this
		// call to hide.
		LauncherSettings.getInstance().setBazinga(false);
		StatisticsReporter.submitEventLabel(view.getContext(), 59071222, "yc1");
	}
	
}
