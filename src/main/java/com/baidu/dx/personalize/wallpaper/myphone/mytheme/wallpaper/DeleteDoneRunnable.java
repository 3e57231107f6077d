/*
 * Finishes a local wallpaper delete on the UI thread: it closes the progress dialog, shows a
 * success toast, refreshes the gallery adapter, broadcasts that local wallpapers changed, and
 * closes the screen once no items remain.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.content.Intent;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

class DeleteDoneRunnable implements Runnable {

    final LocalWallpaperDeleter task;

    DeleteDoneRunnable(LocalWallpaperDeleter task) {
        this.task = task;
    }

    public void run() {
        task.activity.dismissDialog();

        ToastUtil.show(task.activity.context, R.string.myphone_delete_success);

        // The adapter may be null, and then the refresh is skipped.
        if (task.activity.adapter != null) {
            task.activity.adapter.notifyDataSetChanged();
        }
        task.activity.sendBroadcast(new Intent("com.nd.hilauncherdev.myphone.mytheme.wallpaper.localWallpaperNotify"));
        // 删除完后退出
        if (task.activity.wallpaperItems.size() == 0) {
            task.activity.finish();
        }
    }
}
