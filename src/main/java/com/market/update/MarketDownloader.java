/*
 * Fetches an APK from a URL built from the source code and record id held by AppConfig.
 * startDownload queues the file with the system DownloadManager and keeps the returned id.
 * getDownloadedFilePath uses that id and the stored manager, so startDownload must run first on
 * the same instance. openInWebView is the other path: it loads the URL in a WebView that is never
 * added to a layout and passes any resulting download to an ACTION_VIEW intent.
 */
package com.market.update;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MarketDownloader {
	Context context;
	private String sourceCode;
	private String recordId;
	private DownloadManager downloadManager;
	/**
	 * Stays -1 until startDownload stores the id returned by enqueue.
	 */
	private long downloadId = -1;
	
	public MarketDownloader() {
		this.context = com.AppConfig.getInstance().getContext();
		this.sourceCode = com.AppConfig.getInstance().getSourceCode();
		this.recordId = com.AppConfig.getInstance().getRecordId();
	}
	
	protected final void openInWebView() {
		WebView browserWebView = new WebView(context);
		browserWebView.getSettings().setSupportZoom(false);
		browserWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		String url = buildDownloadUrl(sourceCode, recordId);
        browserWebView.loadUrl(url);
        browserWebView.setWebViewClient(new DownloadWebViewClient());
        // When the page starts a file download, the URL goes to whatever app handles ACTION_VIEW
        // for it, rather than being saved by the WebView.
        browserWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(intent);
			}
		});
	}
	
	public static String buildDownloadUrl(String sourceCode,String recordId) {
		StringBuffer url = new StringBuffer();
		url.append("http://apk.market.example/market/d");
		// Values are appended without URL encoding: sc=abc and recdid=7 give
		// "...d?sc=abc&ct=81002&recdid=7", and a null argument appears as the text "null".
		url.append("?sc=").append(sourceCode).append("&ct=").append("81002").append("&recdid=").append(recordId);
		return url.toString();
	}
	
	final class DownloadWebViewClient extends WebViewClient {

		@Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in this same view and returning true keeps redirects inside the
			// WebView, so a final download still reaches the listener above.
			view.loadUrl(url);
			return true;
		}
		
	}
	
	@TargetApi(9)
	protected final void startDownload() {
		downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		String url = buildDownloadUrl(sourceCode, recordId);
		Request request = new Request(Uri.parse(url));
		request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
		// The fixed file name contains the text that installDownloadedApk checks for before it
		// installs.
		request.setDestinationInExternalPublicDir("/Download/", "hiapkmarket.apk");
		request.setTitle("安卓市场正在下载");
		downloadId = downloadManager.enqueue(request);
	}
	
	@TargetApi(9)
	protected final String getDownloadedFilePath() {
		Query query = new Query();
		query.setFilterById(downloadId);
		// Because the query filters on both the id and STATUS_SUCCESSFUL, a download that is still
		// running or has failed returns no row, and the method returns the empty string.
		query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
		Cursor cursor = downloadManager.query(query);
		try {
			if (cursor.moveToFirst()) {
				String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				return filePath;
			}
			return "";
		} finally {
			cursor.close();
		}
	}
}
