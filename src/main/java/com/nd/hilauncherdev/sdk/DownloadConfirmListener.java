/*
 * Positive button of the non-Wi-Fi download dialog: it dismisses the dialog and hands the URL back
 * to its DownloadStarter to download.
 */
package com.nd.hilauncherdev.sdk;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

	final DownloadStarter owner;
	final String url;
	
	DownloadConfirmListener(DownloadStarter owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.startDownload(url);
	}
}
