package com.daldato.wallpaper.activity;

import android.content.DialogInterface;

import com.daldato.downloadmgr.DownloadItem;
import com.daldato.downloadmgr.DownloadManager;
import com.daldato.downloadmgr.FileUtils;
import com.daldato.downloadmgr.model.DownloadInfo;

/**
 * OK of the one-key change's "all shown, go online?" dialog: a new round starts and the online
 * wallpapers open. OK of the detail screen's delete dialog: the shown wallpaper's download (or
 * file) is deleted and the pager shows the one that took its place.
 */
class WallpaperPositiveListener implements DialogInterface.OnClickListener {
    private OneKeyChangeWallpaperActivity oneKey;
    private WallpaperDetailActivity detail;

    WallpaperPositiveListener(OneKeyChangeWallpaperActivity activity) {
        oneKey = activity;
    }

    WallpaperPositiveListener(WallpaperDetailActivity activity) {
        detail = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (oneKey != null) {
            oneKey.recordCheckTime();
            oneKey.openWallpaperWindow();
            return;
        }
        DownloadItem item = detail.currentItem;
        if (item.id > 0) {
            DownloadInfo info = new DownloadInfo();
            info.setId(item.id);
            DownloadManager.getInstance().delete(info);
        }
        FileUtils.delete(item.filePath);
        detail.items.remove(item);
        detail.changed = true;
        detail.realCount = -1;
        detail.updateLooping();
        int position = Math.min(detail.currentPosition, detail.items.size() - 1);
        detail.pagerAdapter.notifyDataSetChanged();
        detail.viewPager.setCurrentItem(detail.toPagerPosition(position), false);
        detail.showItem(position);
    }
}
