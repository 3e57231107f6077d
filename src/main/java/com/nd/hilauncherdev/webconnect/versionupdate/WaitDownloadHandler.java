/*
 * Updates WaitForDownloadDialog from download message codes. 1000 shows a failure toast,
 * unregisters the url and closes the dialog. 1001 unregisters, opens the installer for
 * fileName.apk in the update save dir and closes. 1002 updates progress, and 1003 shows the
 * starting size.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

class WaitDownloadHandler extends Handler {
	
	final WaitForDownloadDialog dialog;
	
	WaitDownloadHandler(WaitForDownloadDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1000:
				Toast.makeText(dialog, R.string.common_download_failed, Toast.LENGTH_SHORT).show();
				SoftUpdateDownloadManager.getInstance().unregister(dialog.url);
				dialog.finish();
				break;
			case 1001:
				SoftUpdateDownloadManager.getInstance().unregister(dialog.url);
				Intent i = new Intent(Intent.ACTION_VIEW);
				// The path is built from dialog.name and must match the update-dir .apk path that
				// the download writes.
				i.setDataAndType(Uri.parse("file://" + LauncherPaths.getUpdateSaveDir() + "/" + dialog.name + ".apk"), "application/vnd.android.package-archive");
				dialog.startActivity(i);
				dialog.finish();
				break;
			case 1002:
				Bundle bundle = msg.getData();
				long downloadedSize = bundle.getLong("downloadedSize", 0);
				long fileSize = bundle.getLong("fileSize", 0);
				if (fileSize == 0) {
					dialog.progressBar.setProgress(0);
				} else {
					// Multiplying as long before the cast avoids int overflow; for example, 512000
					// of 2048000 bytes gives 25. A fileSize of 0 pins the bar at 0 instead of
					// dividing by zero.
					dialog.progressBar.setProgress((int) (downloadedSize * 100 / fileSize));
				}
				dialog.progressText.setText(StringUtil.formatSize(downloadedSize, 2) + " / " + StringUtil.formatSize(fileSize, 2));
				break;
			case 1003:
				Bundle b = msg.getData();
				long fileSize2 = b.getLong("fileSize", 0);
				dialog.progressText.setText("0 / " + StringUtil.formatSize(fileSize2, 2));
				break;
		}
	}
	
}
