/*
 * Deletes the wallpaper selected in the local preview gallery, off the UI thread. It removes the
 * image file and the thumbnail file. When oneKeyFlag is set it also removes the matching database
 * row, and it always removes the download record keyed by the wallpaper id. List and adapter
 * changes are posted back through the activity's handler, which then runs DeleteDoneRunnable. Any
 * exception only prints and dismisses the dialog.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import com.baidu.dx.personalize.common.DownloadManagerProxy;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.db.WallpaperDbHelper;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskHelper;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;

class LocalWallpaperDeleter implements Runnable {

    final MyPhoneLocalImagePreviewActivity activity;

    LocalWallpaperDeleter(MyPhoneLocalImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The position is read once and captured here, so the posted removal uses the same
            // index even if the selection moves while files are being deleted.
            final int position = activity.gallery.getSelectedItemPosition();

            WallpaperItem wallpaperInfo = (WallpaperItem) activity.wallpaperItems.get(position);
            File file = new File(wallpaperInfo.path);
            if (file.exists()) {
                file.delete();
            }

            File file1 = new File(wallpaperInfo.thumbPath);
            if (file1.exists()) {
                file1.delete();
            }

            // Rows are matched by the file name with extension as a suffix of url, so a path
            // ending in a.jpg removes every row whose url ends in a.jpg.
            if (activity.oneKeyFlag) {
                // 转义单引号，避免文件名破坏SQL语句
                String query = "delete from Wallpaper where url like '%"
                        + String.valueOf(FileUtil.getFileName(wallpaperInfo.path, true)).replace("'", "''") + "'";
                WallpaperDbHelper.execSql(activity, query);
            }

            String mMyphoneIdKey = "MYPHONE_MYWALLPAPER_ID_" + wallpaperInfo.id;
            BaseDownloadInfo mDownloadInfo = new BaseDownloadInfo(mMyphoneIdKey+"", DownloadFileType.FILE_NONE.getValue(), null, null, null, null, null);
            DownloadTaskHelper.removeTask(ShopUtils.getContext(), mDownloadInfo);
            DownloadManagerProxy.getInstance(activity.context.getApplicationContext()).isTaskExist(mMyphoneIdKey, false);

            // The list and the adapter both drop the item at the same position, which keeps
            // gallery indices aligned, before DeleteDoneRunnable checks whether the list is empty.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.wallpaperItems.remove(position);
                    activity.adapter.removeItem(position);
                    new DeleteDoneRunnable(LocalWallpaperDeleter.this).run();
                }
            });
        } catch (Exception ex) {
            activity.dismissDialog();
            ex.printStackTrace();
        }
    }
}
