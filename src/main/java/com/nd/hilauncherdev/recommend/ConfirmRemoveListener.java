package com.nd.hilauncherdev.recommend;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.analytics.StatisticsHelper;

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
		StatisticsHelper.submitEvent(context, 14079902, "zmtj");
		owner.downloadInBackground(context, packageName);
		dialog.dismiss();
	}
}
