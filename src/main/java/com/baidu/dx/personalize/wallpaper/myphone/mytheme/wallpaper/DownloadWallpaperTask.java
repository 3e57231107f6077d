/*
 * Queues a download of the selected online wallpaper. It builds a download record keyed by the
 * item's id, with the item's name as title, targeting the downloaded-wallpaper directory under the
 * local file's name. It then attaches the thumbnail URL as an extra and hands the record to the
 * shared DownloadTaskManager.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.util.Log;

import com.baidu.dx.personalize.common.DownloadTaskManager;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.util.HashMap;
import java.util.Map;

class DownloadWallpaperTask implements
        Runnable {
	final MyPhoneOnlineImagePreviewActivity activity;
	final String url;

	DownloadWallpaperTask(MyPhoneOnlineImagePreviewActivity activity,
			String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
    public void run() {
        String name = FileUtil.getFileName(this.activity.getLocalPath(), true);
		// DeleteLocalWallpaperTask removes entries under this same key format, so the two must
		// stay in step.
		String downloadId = "MYPHONE_MYWALLPAPER_ID_"
				+ this.activity.selectedItem.id;
		DownloadFileType fileType = DownloadFileType.FILE_WALLPAPER;
		String dir = WallpaperUtils.getDownloadedPath() + "/";
        BaseDownloadInfo downloadInfo = new BaseDownloadInfo(downloadId, fileType.getId(), this.url, this.activity.selectedItem.name, dir, name, "");
        Log.d("test", "下载路径->" + dir + name);
		Map<String, String> params = new HashMap();
		// The thumbnail URL travels with the download under the extras key "thumbUrl".
		params.put("thumbUrl", this.activity.selectedItem.thumbUrl.toString());
		downloadInfo.setExtras(params);
		DownloadTaskManager.getInstance(
				this.activity.context.getApplicationContext()).addTask(
				downloadInfo);
	}
}
