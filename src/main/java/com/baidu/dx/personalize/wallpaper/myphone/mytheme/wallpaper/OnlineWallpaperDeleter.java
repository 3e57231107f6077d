/*
 * Runs on a background thread from the online preview's delete button and works only through the
 * activity's package-visible members: getLocalPath, wallpaper, context, handler and
 * dismissProgress. UI work goes back through the activity's handler, and any exception only prints
 * and closes the progress dialog.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import com.baidu.dx.personalize.common.DownloadManagerProxy;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskHelper;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;

/**
 * Deletes the downloaded wallpaper, a file of the same name in the live wallpaper dir, and the
 * download record keyed by wallpaper id, then posts DeleteSuccessNotifier.
 */
class OnlineWallpaperDeleter implements Runnable {

    final MyPhoneOnlineImagePreviewActivity activity;

    OnlineWallpaperDeleter(MyPhoneOnlineImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // 本地壁纸删除
            File file = new File(activity.getLocalPath());
            if (file.exists()) {
                file.delete();
            }
            // The live copy is found by name: the file name with extension from getLocalPath, for
            // example abc.jpg, is joined under WallpaperUtils.getLivePath().
            String liveNameString = FileUtil.getFileName(activity.getLocalPath(), true);
            String livePathString = WallpaperUtils.getLivePath() + "/" + liveNameString;
            File liveFile = new File(livePathString);
            if (liveFile.exists()) {
                liveFile.delete();
            }
            // Uses the same key format the activity uses for download records and broadcasts, so
            // removal targets this wallpaper's entry.
            String mMyphoneIdKey = "MYPHONE_MYWALLPAPER_ID_" + activity.wallpaper.id;
            BaseDownloadInfo mDownloadInfo = new BaseDownloadInfo(mMyphoneIdKey + "", DownloadFileType.FILE_NONE.getValue(), null, null, null, null, null);
            DownloadTaskHelper.removeTask(ShopUtils.getContext(), mDownloadInfo);
            DownloadManagerProxy.getInstance(activity.context.getApplicationContext()).isTaskExist(mMyphoneIdKey, false);

            // Posted rather than run here because this code runs off the main thread.
            activity.handler.post(new DeleteSuccessNotifier(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.dismissProgress();
        }
    }
}
