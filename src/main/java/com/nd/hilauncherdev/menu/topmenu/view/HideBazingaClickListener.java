/*
 * Dialog button handler that hides the drawstring view, stores false for the bazinga setting in
 * LauncherSettings and reports a labelled statistics event.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.settings.LauncherSettings;

class HideBazingaClickListener implements DialogInterface.OnClickListener {
	final TopMenuDrawstringView drawstringView;
	
	HideBazingaClickListener(TopMenuDrawstringView drawstringView) {
		super();
		this.drawstringView = drawstringView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The view is hidden before the setting is written and the event reported.
		this.drawstringView.hide();
		LauncherSettings.getInstance().setBazinga(false);
		StatisticsReporter.submitEventLabel(this.drawstringView.getContext(), 59071222, "yc1");
	}
}
