/*
 * Applies the resource's wallpaper through layout.recordChannel, downloading it first when needed.
 * The image at jumpUrl is kept in the wallpaper directory as a .jpg named from SecurityUtil.digest
 * of the url. A file that is missing is fetched by ThemeImageLoader and finished in
 * WallpaperDownloadCallback. An empty jumpUrl does nothing.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.text.TextUtils;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.SecurityUtil;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

import java.io.File;

class WallpaperClickListener implements View.OnClickListener {

    final TopMenuBoutiqueResLayout layout;

    WallpaperClickListener(final TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(final View v) {
        // 壁纸下载
        if (!TextUtils.isEmpty(layout.resource.jumpUrl)) {
            String path = WallpaperUtils.wallpaperDir + "/"
                    + SecurityUtil.digest(layout.resource.jumpUrl) + ".jpg";
            // When the file exists, recordChannel runs at once without loading. Otherwise a toast
            // is shown, and the path is handed both to the loader and to the callback that later
            // uses it.
            if (new File(path).exists()) {
                layout.recordChannel(path);
            } else {
                ToastUtil.show(layout.getContext(), R.string.
                        top_menu_boutique_resource_recommend_wallpaper_loding);
                ThemeImageLoader imageCache = new ThemeImageLoader();
                imageCache.loadImage(layout.resource.jumpUrl, new WallpaperDownloadCallback(this, path), path);
            }
            // 统计
            StatisticsReporter.submitEventLabel(layout.getContext(), 59071219, "bz");
        }
    }
}
