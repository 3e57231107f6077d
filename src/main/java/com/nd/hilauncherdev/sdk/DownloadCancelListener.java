package com.nd.hilauncherdev.sdk;

import android.content.DialogInterface;

/**
 * 非Wi-Fi下取消下载: 只关闭对话框
 */
class DownloadCancelListener implements DialogInterface.OnClickListener {

	final DownloadStarter owner;

	DownloadCancelListener(DownloadStarter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
