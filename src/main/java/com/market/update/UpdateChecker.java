/*
 * Asks a remote service about an update for this app and delivers the parsed result to a Handler.
 * UpdateCheckTask fetches the text through HttpFetcher on a background thread and parses it with
 * UpdateParser. Back on the main thread it posts MSG_CHECK_UPTATE carrying the UpdateInfo. The
 * query URL holds the package name, version code, source code and record id.
 */
package com.market.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.market.update.sdk.model.UpdateInfo;

public final class UpdateChecker {
	private Context context;
	private String sourceCode;
	private String recordId;

	public UpdateChecker() {
		this.context = com.AppConfig.getInstance().getContext();
		this.sourceCode = com.AppConfig.getInstance().getSourceCode();
		this.recordId = com.AppConfig.getInstance().getRecordId();
	}

	final class UpdateCheckTask extends AsyncTask<Integer, Integer, UpdateInfo> {
		private Handler handler;
		private UpdateParser parser;
		
		UpdateCheckTask(Handler handler, UpdateParser parser) {
			super();
			this.handler = handler;
			this.parser = parser;
		}

		@Override
		protected final UpdateInfo doInBackground(Integer... params) {
			// A failed fetch comes back as the empty string, which is still passed to the parser.
			String string = fetchUpdateInfoText();
			parser.parse(string);
			return parser.getUpdateInfo();
		}

		@Override
		protected final void onPostExecute(UpdateInfo updateInfo) {
			// A null result sends no message, so no dialog follows.
			if (updateInfo != null) {
				Message msg = Message.obtain();
				msg.what = MarketUpdateManager.MSG_CHECK_UPTATE;
				msg.obj = updateInfo;
				handler.sendMessage(msg);
			}
		}
	}

	private String fetchUpdateInfoText() {
		String url = getSoftwareUpdateInfoUrl();
		byte[] bytes;
		try {
			bytes = new HttpFetcher().fetchBytes(url);
			return new String(bytes, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public final String getSoftwareUpdateInfoUrl() {
		String url = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			StringBuffer sb = new StringBuffer();
			sb.append("http://extend.market.example/service/api.do?qt=30051");
			sb.append("&pname=").append(context.getPackageName())
					.append("&vcode=").append(packageInfo.versionCode)
					.append("&chl=").append(sourceCode)
					.append("&ct=").append("81002")
					.append("&recdid=").append(recordId);
			url = sb.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The URL is null if this app's own package info cannot be read. The fetch then fails, and
		// fetchUpdateInfoText returns the empty string.
		return url;
	}
}
