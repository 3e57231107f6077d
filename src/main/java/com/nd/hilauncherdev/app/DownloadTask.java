/*
 * Queues an APK download for the item held by a DownloadButtonListener. It runs off the UI thread
 * through ThreadUtil and reads everything through the listener and its adapter.
 */
package com.nd.hilauncherdev.app;

import android.text.TextUtils;

import com.nd.hilauncherdev.datamodel.Constants;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.recommend.PreloadAnalytics;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;
import com.nd.hilauncherdev.widget.baidu.HotWordProvider;

class DownloadTask implements Runnable {

	final DownloadButtonListener listener;

	DownloadTask(DownloadButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {

			PreloadAnalytics.logDownloadComplete(listener.owner.context, listener.item.url.toString(), "dockbar");

			// The cache file name joins the item URL and the formatted file name with an
			// underscore, and the file is placed under HotWordProvider.CACHE_DIR.
			String cacheName = listener.item.url.toString() + "_" + FileUtil.formatFileName(listener.item.fileName.toString(), false);

			cacheName = TextUtils.isEmpty(cacheName) ? listener.item.url.toString() : cacheName;

			// A source of exactly "from_nav" gives 112; anything else, null included, gives 113.
			// The same number picks the save path and is stored as a string extra, e.g. "112".
			int from = "from_nav".equals(listener.owner.source) ? 112 : 113;

			String savePath = DownloadPathManager.getSavePath(listener.owner.context, listener.item.url.toString(), null, from);

			BaseDownloadInfo downloadInfo = new BaseDownloadInfo(listener.item.url.toString(),
					DownloadFileType.FILE_APK.getId(), savePath, listener.item.thumbnail.toString(),
					Constants.SEARCH_SOURCE, listener.url, HotWordProvider.CACHE_DIR + cacheName);

			downloadInfo.putExtra("app_analysis_key_flag", String.valueOf(from));

			new DownloadInfoManager(listener.owner.context).addDownload(downloadInfo);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
