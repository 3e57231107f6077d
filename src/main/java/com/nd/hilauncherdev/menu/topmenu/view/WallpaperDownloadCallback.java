/*
 * Finishes a wallpaper download started by WallpaperClickListener by passing the precomputed file
 * path to recordChannel. A null drawable, or a key other than the current resource.jumpUrl, shows
 * a toast instead, so a result for an earlier resource is not applied.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

class WallpaperDownloadCallback implements ThemeImageLoader.ImageLoadCallback {

    final WallpaperClickListener task;
    final String path;

    WallpaperDownloadCallback(final WallpaperClickListener task,
                                final String path) {
        this.task = task;
        this.path = path;
    }

    @Override
    public void onImageLoaded(Drawable bp, String key) {
        if (bp != null && task.layout.resource.jumpUrl.equals(key)) {
            task.layout.recordChannel(path);
        } else {
            ToastUtil.show(task.layout.getContext(), R.string.
                    top_menu_boutique_resource_recommend_wallpaper_final);
        }
    }
}
