/*
 * Runnable that queues an APK download for a widget's host app, using data held by a
 * DownloadClickListener and its owner view. It reports statistics, then builds a download entry
 * saved as "<packageName>.apk" in the download directory. That is the same location the preview
 * view checks for an existing APK. The entry is tagged and handed to the download manager.
 */
package com.nd.hilauncherdev.widget.pandawidget;

import com.nd.hilauncherdev.datamodel.StoragePaths;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.recommend.PreloadAnalytics;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

class PandaWidgetDownloadTask implements Runnable {
	final DownloadClickListener task;

	PandaWidgetDownloadTask(DownloadClickListener task) {
		this.task = task;
	}

	@Override
	public void run() {
		StatisticsReporter.submitEventLabel(
				task.owner.getContext(),
				14079902,
				"cjtj");
		PreloadAnalytics.reportDownload(
				task.owner.getContext(), task.owner.widgetInfo.pandaWidgetPackage, "widget");
		DownloadInfoManager freshMan = new DownloadInfoManager(
				task.owner.getContext());
		BaseDownloadInfo downloadBean = new BaseDownloadInfo(
				task.owner.widgetInfo.pandaWidgetPackage,
				DownloadFileType.FILE_APK.getValue(),
				task.url, task.title, StoragePaths.DOWNLOAD_DIR,
				task.packageName + ".apk", null);
		//为此安装包添加统计标识
		downloadBean.putExtra("app_analysis_key_flag", String.valueOf(111));
		freshMan.addDownloadTask(downloadBean);
		// The second event is reported after queuing, and only if a network is available at that
		// moment.
		if (BuildUtils.isNetworkAvailable(task.owner.getContext())) {
			StatisticsReporter
					.submitEventLabel(task.owner.getContext(),
							14079903,
							"cjtj");
		}
	}
}
