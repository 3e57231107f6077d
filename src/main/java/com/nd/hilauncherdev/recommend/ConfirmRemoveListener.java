/*
 * Dialog button listener for the confirming choice. It reports a statistics event, passes the
 * package it was built with to the manager's startDownload, and then closes the dialog, so each
 * confirmation queues one download.
 */
package com.nd.hilauncherdev.recommend;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {
	final RecommendAppManager owner;
	private final Context context;
	private final String packageName;

	ConfirmRemoveListener(RecommendAppManager owner, Context context, String packageName) {
		this.owner = owner;
		this.context = context;
		this.packageName = packageName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StatisticsReporter.submitEventLabel(context, 14079902, "zmtj");
		owner.startDownload(context, packageName);
		dialog.dismiss();
	}
}
