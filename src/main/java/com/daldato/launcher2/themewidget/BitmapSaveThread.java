package com.daldato.launcher2.themewidget;

import com.daldato.launcher2.theme.ThemePaths;
import com.daldato.launcher2.theme.util.BitmapUtils;

import java.io.File;

/**
 * Writes a preview bitmap to the external thumbnail cache, named by the theme's id.
 */
class BitmapSaveThread extends Thread {

    final BitmapLoadedRunnable task;

    BitmapSaveThread(BitmapLoadedRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // 创建缓存路径
        File dir = new File(ThemePaths.externalImgsDir);
        // The result of mkdirs is not checked. If the directory can't be created, the save below
        // is still attempted.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // 保存bitmap至缓存
        final String file = ThemeWidgetManager.getThumbnailPath(task.owner.themeItem.theme.id);
        BitmapUtils.saveBitmap(task.bitmap, file);
    }
}
