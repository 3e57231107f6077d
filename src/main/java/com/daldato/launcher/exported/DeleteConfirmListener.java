package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.launcher.eastereggs.activity.EggsDetailActivity;

import java.io.File;

/** Deletes the GIF and its preview, then shows the GIF that took its place; with none left, closes. */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final EggsDetailActivity activity;
    private final String gifPath;
    private final com.daldato.dxhot.activity.WallpaperDetailActivity wallpaperActivity;

    /** The hot-page app's detail screen: its shown wallpaper's download (or file) is deleted. */
    public DeleteConfirmListener(com.daldato.dxhot.activity.WallpaperDetailActivity activity) {
        this.activity = null;
        this.gifPath = null;
        this.wallpaperActivity = activity;
    }

    public DeleteConfirmListener(EggsDetailActivity activity, String gifPath) {
        this.activity = activity;
        this.gifPath = gifPath;
        this.wallpaperActivity = null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (wallpaperActivity != null) {
            deleteWallpaper(wallpaperActivity);
            return;
        }
        if (gifPath != null) {
            new File(gifPath).delete();
            new File(gifPath.replace(CaptureConfig.gifDir, CaptureConfig.previewDir).replace("gif", "jpg")).delete();
        }
        int left = CaptureConfig.getGifList().size();
        if (left == 0) {
            activity.finish();
            return;
        }
        EggsDetailActivity.accessRefreshLooping(activity);
        int position = Math.min(EggsDetailActivity.getPosition(activity), left - 1);
        EggsDetailActivity.getAdapter(activity).notifyDataSetChanged();
        EggsDetailActivity.getViewPager(activity).setCurrentItem(activity.toVirtualPosition(position), false);
        EggsDetailActivity.accessUpdatePosition(activity, position);
    }

    private static void deleteWallpaper(com.daldato.dxhot.activity.WallpaperDetailActivity detail) {
        daldato.app.DownloadItem item = com.daldato.dxhot.activity.WallpaperDetailActivity.getCurrentItem(detail);
        if (item.id > 0) {
            com.daldato.downloadmgr.model.DownloadInfo info = new com.daldato.downloadmgr.model.DownloadInfo();
            info.setId(item.id);
            com.daldato.downloadmgr.DownloadManager.getInstance().delete(info);
        }
        if (item.path != null) {
            new File(item.path).delete();
        }
        WallpaperData.getInstance().getItems().remove(item);
        com.daldato.dxhot.activity.WallpaperDetailActivity.setChanged(detail, true);
        com.daldato.dxhot.activity.WallpaperDetailActivity.updateLoopStateFor(detail);
        int count = com.daldato.dxhot.activity.WallpaperDetailActivity.getPageCountOf(detail);
        int position = Math.min(com.daldato.dxhot.activity.WallpaperDetailActivity.getCurrentPosition(detail) % count, count - 1);
        com.daldato.dxhot.activity.WallpaperDetailActivity.getPagerAdapter(detail).notifyDataSetChanged();
        com.daldato.dxhot.activity.WallpaperDetailActivity.getViewPager(detail).setCurrentItem(detail.toLoopPosition(position), false);
        com.daldato.dxhot.activity.WallpaperDetailActivity.setValueByPositionFor(detail, position);
    }
}
