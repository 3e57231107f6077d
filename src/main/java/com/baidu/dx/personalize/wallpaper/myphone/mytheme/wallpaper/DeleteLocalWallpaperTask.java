/*
 * Removes a downloaded online wallpaper. It deletes the local file and its same-named copy in the
 * cache directory, then drops the stored download record and the download task, both keyed by the
 * selected item's id. It then posts a success notifier to the activity's handler. Any exception is
 * printed, and the only recovery is closing the progress dialog.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import com.baidu.dx.personalize.common.DownloadTaskManager;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.util.WallpaperPathHelper;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoStore;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;

class DeleteLocalWallpaperTask implements
        Runnable {
	final MyPhoneOnlineImagePreviewActivity activity;

	DeleteLocalWallpaperTask(MyPhoneOnlineImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
		try {
			File localFile = new File(this.activity.getLocalPath());
			if (localFile.exists()) {
				localFile.delete();
			}
            // The cache copy is looked up under the same file name as the local file.
            String name = FileUtil.getFileName(this.activity.getLocalPath(), true);
            File sdCacheFile = new File(WallpaperPathHelper.getCacheDir() + "/" + name);
			if (sdCacheFile.exists()) {
				sdCacheFile.delete();
			}
            // This key matches the one DownloadWallpaperTask uses when queuing the download, so
            // both removals target that entry.
            String downloadKey = "MYPHONE_MYWALLPAPER_ID_" + this.activity.selectedItem.id;
            // A bare info object carrying only the key and the FILE_NONE type is built just to
            // pass to DownloadInfoStore.remove.
            BaseDownloadInfo downloadInfo = new BaseDownloadInfo("" + downloadKey, DownloadFileType.FILE_NONE.getId(), null, null, null, null, null);
            DownloadInfoStore.remove(ThemeShopHelper.getContext(), downloadInfo);
			DownloadTaskManager.getInstance(
					this.activity.context.getApplicationContext()).removeTask(
                    downloadKey, false);
			// Posting to the handler makes the dialog dismissal, toast and button update run
			// through the activity's handler instead of this runnable's caller.
			this.activity.handler.post(new DeleteSuccessNotifier(new OnlineWallpaperDeleter(this.activity)));
		} catch (Exception e) {
			e.printStackTrace();
			this.activity.dismissProgress();
		}
	}
}
