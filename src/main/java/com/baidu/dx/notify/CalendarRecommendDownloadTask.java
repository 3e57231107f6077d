/*
 * Starts or resumes the download of one recommended calendar APK, or installs it once downloaded,
 * then closes the calling activity. run looks up the download record stored under
 * CalendarRecommend.PKG_365. With no record it builds one and queues it; otherwise it acts on the
 * record's state. Both branches end with activity.finish().
 */
package com.baidu.dx.notify;

import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;

import java.io.File;

class CalendarRecommendDownloadTask implements Runnable{
	
	/**
	 * Supplies the Context for the download, resource and install calls, and is finished at the
	 * end of run.
	 */
	final CalendarRecommend activity;
	
	CalendarRecommendDownloadTask(final CalendarRecommend activity)
	{
		this.activity = activity;
	}
	
	public void run(){
		DownloadInfoManager downloadManager2 = new DownloadInfoManager(activity);
		BaseDownloadInfo baseDownloadInfo = downloadManager2.getDownloadInfo(CalendarRecommend.PKG_365);
		if (baseDownloadInfo == null) { //尚无下载信息,则新建
			//建立下载基本信息
			String downloadUrl = DownloadPathManager.getDownloadUrl(activity, CalendarRecommend.PKG_365, null, 115);
			// The record is keyed by PKG_365, so a later run finds it through getDownloadInfo and
			// takes the state branch instead of queueing a second download.
			BaseDownloadInfo downloadInfo = new BaseDownloadInfo(
					CalendarRecommend.PKG_365,
					DownloadFileType.FILE_APK.getId(),
					downloadUrl,
					activity.getResources().getString(R.string.notify_app_name), 
					CalendarRecommend.PACKAGE_DOWNLOAD_DIR,			
					"com.when.coco.apk",
					"");
			// Stores under the analysis flag key the same value 115 that was passed to
			// getDownloadUrl.
			downloadInfo.putAdditionInfo("app_analysis_key_flag", String.valueOf(115));
			downloadManager2.addDownloadTask(downloadInfo);
			
			activity.finish();
		} else {
			
			// A paused or failed download resumes, and a finished one installs the saved file when needed.
			// Other states do nothing, and every case still finishes the activity.
			switch(baseDownloadInfo.getState()) {
			case BaseDownloadInfo.STATE_PAUSE:
			case BaseDownloadInfo.STATE_FAILED:
				baseDownloadInfo.startDownload(activity);
				break;
			case BaseDownloadInfo.STATE_FINISHED:
					// 已下载：该版本未安装时安装下载的文件
					String packageName = baseDownloadInfo.getPackageName(activity);
					// Installs only when the saved APK yields a package name and a version code
					// other than -1, and that exact version is not installed yet; otherwise the
					// finished download is left untouched.
					if (!StringUtils.isEmpty(packageName) && baseDownloadInfo.getVersionCode(activity) != -1
							&& !IntentUtils.isVersionInstalled(activity, packageName, baseDownloadInfo.getVersionCode(activity))) {
						ApkInstaller2.install(activity, new File(baseDownloadInfo.getSavedFilePath()));
					}
				
				
				break;
			default:
				break;
			}
			activity.finish();
		}

	}
	
	
}
