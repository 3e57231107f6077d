/*
 * Runs on a worker thread to probe the URL held by a ScanResultHandler: it connects, reads the
 * final address after any redirect and the reported length, then picks an outcome. A file name
 * containing ".apk" queues a download through DownloadDispatcher, opens the download manager
 * screen and finishes the activity. Otherwise openAsLink decides between opening the link and
 * dismissing the activity's dialog. Every input and result passes through the handler's url,
 * activity and openAsLink fields.
 */
package com.nd.hilauncherdev.widget.baidu.zxing;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.webconnect.downloadmanage.core.DownloadDispatcher;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadModel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 下载线程
 */
class DownloadTask implements Runnable {
	
	final ScanResultHandler handler;

	DownloadTask(ScanResultHandler scanResultHandler) {
		handler = scanResultHandler;
	}

	public void run() {
		HttpURLConnection connection = null;
		String urlStr = "";
		float fileMBsize = 0;
		try {
			URL url = new URL(handler.url);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.connect();
			// Reading the response code makes the request happen, so getURL below returns the
			// address after redirects rather than the one requested.
			connection.getResponseCode();
			url = connection.getURL();
			urlStr = url.toString();
			int fileSize = connection.getContentLength();
			// A missing length (-1) gives 0, which later means "unknown". For example, 3,145,728
			// bytes gives 3.0 MB.
			fileMBsize = fileSize > 0 ? (float) fileSize / 1024 / 1024 : 0;
			// Keeps only the last path segment, so a/b/app.apk becomes app.apk; this name decides
			// the branch below and names the download.
			urlStr = urlStr.substring(urlStr.lastIndexOf("/") + 1);
			
		} catch (Exception e) {
			Log.e("CaptureResultActivity", e.toString());
			// Toast needs a Looper on the calling thread, so it is posted to the main thread's
			// Looper instead of this worker thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(
							handler.activity.getApplicationContext(),
							handler.activity.getResources()
									.getString(
											R.string.widget_baidu_scan_download_outtime_hint),
							Toast.LENGTH_LONG).show();
				}
			});
		} finally {
			try {
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				Log.e("CaptureResultActivity", e.toString());
			}
		}
		// A connection failure leaves urlStr empty, so that case falls through to the
		// link-or-dialog branch.
		if (urlStr != null && urlStr.toLowerCase().contains(".apk")) {
			DownloadModel downloadModel = new DownloadModel();
			downloadModel.setName(urlStr);
			downloadModel.setFileName(urlStr);
			downloadModel.setDescription("");
			
			DecimalFormat df = new DecimalFormat("#.00");
			// Zero size yields an empty string. Otherwise 3.0 formats as "3.00M", and 0.5 as
			// ".50M" because the pattern has no required integer digit.
			String fileMBsizeStr = (fileMBsize == 0) ? "" : df.format(fileMBsize)+ "M";
			downloadModel.setSize(fileMBsizeStr);
			
			downloadModel.setVersion("");
			// Both URLs get the scanned address, not the redirected one used for the name.
			downloadModel.setDownloadUrl(handler.url);
			downloadModel.setSourceUrl(handler.url);
			DownloadDispatcher.addDownload(handler.activity, downloadModel);

			Intent intent = new Intent("com.daldato.dxhome.downloadmanager.SHOW");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("SHOW_TYPE", 0);
			handler.activity.startActivity(intent);
			handler.activity.finish();
		} else {
			if (handler.openAsLink) {
				handler.activity.openLink(handler.url);
				handler.activity.finish();
			} else {
				if (handler.activity.dialog != null) {
					handler.activity.dialog.dismiss();
				}
			}
		}
	}
}
