/*
 * Copies a recommend item's icon from its iconUrl into the icon cache under the package name, in
 * the background. Only if the cache then holds the icon does it load the bitmap into the view's
 * itemInfo, update the icon and call postInvalidate, which is needed because this runs off the UI
 * thread.
 */
package com.nd.hilauncherdev.app.view;

import com.nd.hilauncherdev.drawer.recommend.RecommendIconUtil;
import com.nd.hilauncherdev.drawer.recommend.RecommendManager;
import com.nd.hilauncherdev.kitset.util.FileUtil;

class IconCopyTask implements Runnable {

    final FolderAppTextView view;
    final RecommendManager.RecommendItem info;

    IconCopyTask(FolderAppTextView view, RecommendManager.RecommendItem info) {
        this.view = view;
        this.info = info;
    }

    @Override
    public void run() {
        //拷贝图标到缓存目录
        FileUtil.copyFile(info.iconUrl, RecommendIconUtil.getIconCacheDir() + info.pkg);
        if (RecommendIconUtil.isIconCached(info.pkg)) {//图标存在
            view.itemInfo.iconBitmap = RecommendIconUtil.loadIconBitmap(info.pkg);
            view.updateIcon(view.itemInfo.iconBitmap);
            view.postInvalidate();
        }
    }

}
