package com.nd.hilauncherdev.myphone.mycleaner;

import android.content.Context;
import android.content.DialogInterface;

/** Confirms the phone manager's download. */
class DownloadClickListener implements DialogInterface.OnClickListener {
	final Context context;

	DownloadClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MycleanerMemoryActivity.downloadRecommendedApp(context);
	}
}
