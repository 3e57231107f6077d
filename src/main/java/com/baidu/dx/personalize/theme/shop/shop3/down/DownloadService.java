package com.baidu.dx.personalize.theme.shop.shop3.down;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.dx.personalize.theme.shop.shop3.data.DownloadBroadcaster;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;

/**
 * Downloads a theme file ("url", theme "id", "title", "resType") into the shop's download folder, one
 * thread a task, records it in DownloadTaskDao and broadcasts its progress, its end or its failure.
 */
public class DownloadService extends Service {

	public static String downloadDir;

	static final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
	static final Set<String> stopping = Collections.synchronizedSet(new HashSet<String>());

	Context appContext;

	public static boolean isDownloading(String url) {
		return downloading.contains(url);
	}

	/** Stops the running download of url; its partial file is kept for a later restart. */
	public static void stopDownload(String url) {
		synchronized (downloading) {
			if (url != null && downloading.contains(url)) {
				stopping.add(url);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		File dir = new File(getFilesDir(), "themedownload");
		dir.mkdirs();
		downloadDir = dir.getAbsolutePath() + File.separator;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getStringExtra("url") != null) {
			DownloadTask task = new DownloadTask(this, intent.getStringExtra("url"), intent.getStringExtra("id"));
			if (downloading.add(task.url)) {
				com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask row = DownloadTaskDao.getInstance(this).getTask(task.themeId);
				if (row == null) {
					row = new com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask();
				}
				row.themeId = task.themeId;
				row.name = intent.getStringExtra("title");
				row.downloadUrl = task.url;
				row.savedPath = task.filePath;
				row.state = 1;
				row.resType = intent.getIntExtra("resType", 0);
				DownloadTaskDao.getInstance(this).updateTask(row);
				new Thread(task, "theme-download").start();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class DownloadTask implements Runnable {
		final DownloadService service;
		final String url;
		final String themeId;
		final String filePath;

		DownloadTask(DownloadService service, String url, String themeId) {
			this.service = service;
			this.url = url;
			this.themeId = themeId;
			this.filePath = downloadDir + themeId + ".apt";
		}

		@Override
		public void run() {
			try {
				if (download()) {
					new DownloadTaskRunnable(this).run();
				}
			} catch (Exception e) {
				e.printStackTrace();
				new File(filePath).delete();
				com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask row = DownloadTaskDao.getInstance(appContext).getTask(themeId);
				if (row != null) {
					row.state = -1;
					DownloadTaskDao.getInstance(appContext).updateTask(row);
				}
				DownloadBroadcaster.sendFailed(appContext, themeId);
			} finally {
				synchronized (downloading) {
					downloading.remove(url);
					stopping.remove(url);
				}
			}
		}

		/** False when stopDownload ended it before the file was complete. */
		private boolean download() throws Exception {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new java.io.IOException("HTTP " + conn.getResponseCode() + " for " + url);
				}
				long total = conn.getContentLength();
				long done = 0;
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(filePath);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) {
						if (stopping.contains(url)) {
							return false;
						}
						out.write(buf, 0, n);
						done += n;
						if (total > 0) {
							DownloadBroadcaster.sendProgress(appContext, themeId, (int) (done * 100 / total), filePath, total, done);
						}
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			return true;
		}
	}
}
